package com.ibm.commerce.batchcompiler;

import com.ibm.ejs.sm.beans.EnterpriseApp;
import com.ibm.ejs.sm.beans.EnterpriseAppAttributes;
import com.ibm.ejs.sm.beans.EnterpriseAppHome;
import com.ibm.ejs.sm.beans.Module;
import com.ibm.ejs.sm.beans.ModuleAttributes;
import com.ibm.ejs.sm.client.ClientContext;
import com.ibm.ejs.sm.client.RepositoryClient;
import com.ibm.etools.commonarchive.impl.CommonarchiveFactoryImpl;
import com.ibm.etools.webapplication.TagLibRef;
import com.ibm.etools.webapplication.gen.TagLibRefGen;
import com.ibm.etools.webapplication.gen.WebAppGen;
import com.ibm.servlet.engine.srt.SRTRequestUtils;
import com.sun.tools.javac.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.jasper.compiler.JspCompiler;
import org.apache.jasper.compiler.JspParseEventListener;
import org.apache.jasper.compiler.JspReader;
import org.apache.jasper.compiler.Parser;
import org.apache.jasper.compiler.ServletWriter;
import org.apache.jasper.compiler.Tsx1_1ParseEventListener;
import org.apache.jasper.compiler.ibmtools.JasperUtil;
import org.apache.jasper.compiler.ibmtools.JasperUtilContext;
import org.apache.jasper.compiler.ibmtools.JasperUtilOptions;
import org.apache.jasper.compiler.ibmtsx.TsxParser;
import org.apache.jasper.runtime.JspLoader;

/*--------------------------------------------------------------------------------------------------
   The WCSJSPBatchCompiler precompiles all the JSP file of an enterprise application.
   The compiler reads the Server Repository to get the list of all the web modules belonging to the
   enterprise application and obtains the JSP list of an enterprise application.
   A JSP is skipped when its class file exists and has the same modification time as the JSP file.

   The usage is:
       java com.ibm.commerce.batchcompiler.WCSJSPBatchCompiler
          -enterpriseApp <enterprise application name>
          -webModule <web Module name>
          [-nameServerHost <server host name>]
          [-nameServerPort <server port number>]
          [-hashSize <initial capacity of the hash tables>]
          [-keepgenerated <true|false>]
------------------------------------------------------------------------------------------------- */
public class WCSJSPBatchCompiler {

    // instance variables

    private String wasHome;
    private String enterpriseAppName;   // Enterprise Application Name
    private String webAppName;          // Web Application Name
    private String nodeName;            // Node Name
    private String serverName;          // Server Name
    private String hostName;            // HostName or IP address of repository server
    private int    hostPort;            // Port number of repository server
    private int hashSize; // Initial capacity of the hash tables holding the generated file names
    private boolean keepGenerated;
    private JspFilenameFilter jspFilenameFilter = new JspFilenameFilter();

    // Constructor
    public WCSJSPBatchCompiler(String[] args) {
        wasHome = System.getProperty("server.root");

        enterpriseAppName = null;
        webAppName = null;
        nodeName = null;
        serverName = null;
        hostName = null;
        hostPort = -1;
        keepGenerated = false;
        hashSize = 3000;

        try {
            parseArgs(args);
        } catch (Exception  ex) {
            ex.printStackTrace();
        }
    }

    /*-----------------------------------------------------------------------------------------
       compile  : precompiles the JSPs.
                  Get the list of web modules belonging to an enterprise application and
                  precompile the JSPs of the web modules.
    ------------------------------------------------------------------------------------------*/
    public void compile() throws Exception {
        ClientContext      ctx;
        EnterpriseAppHome  eAppHome;
        EnterpriseApp      eApp;
        String[] initClasses = {
            "com.ibm.ejs.sm.beans.Node"
        };

        // connect to repository
        System.out.print("Connecting to repository...");
        ctx = new ClientContext(initClasses, hostName, hostPort, true, "");
        new RepositoryClient(ctx);
        System.out.println("Done.");

        // get enterprise application home
        eAppHome = (EnterpriseAppHome) RepositoryClient.getHome("EnterpriseAppHome");

        // compile the JSPs belonging to the specified enterprise application
        if (enterpriseAppName != null) {
            System.out.println("Enterprise Application: " + enterpriseAppName);
            eApp = eAppHome.findByName(enterpriseAppName, true);
            compileEnterpriseApp( eApp );

        }

    }

    /*-----------------------------------------------------------------------------------
       compileDir : compiles the JSPs of the directory and its sub-directories.
    ------------------------------------------------------------------------------------*/
    private void compileDir(String dest, String dname, String nameOfRoot, Hashtable tagLibMap) throws Exception {
        File dir = new File(dname);
        File files[];

        files = dir.listFiles(jspFilenameFilter);
        new JasperUtil();

        File javaDir = null;
        JasperUtilContext jucontext = null;
        JasperUtilOptions options = null;
        String subFilePath = null;
        JspCompiler fComp = null;
        ServletWriter fWriter = null;
        JspLoader fLoader = null;
        HashSet javaFiles = new HashSet(hashSize);
        Hashtable fCpNames = new Hashtable(hashSize); // class file name -> time stamp of its java file

        for (int i = 0; i < files.length; ++i) {
            try {
                // relative path from the root of the web application
                subFilePath = files[i].getPath().substring(File.separator.length()+nameOfRoot.length());
                options = new JasperUtilOptions();
                options.setKeepGenerated(keepGenerated);
                fLoader = new JspLoader(this.getClass().getClassLoader(), options);
                jucontext = new JasperUtilContext(subFilePath, dest, "", fLoader, options, tagLibMap);
                jucontext.setdocRoot(dname);
                jucontext.setContextRoot(nameOfRoot);

                fComp = new JspCompiler(jucontext);
                String targetPackName = fComp.getPackageName();
                String classBinname = fComp.getClassFileName();

                File javaClass = new File(classBinname);
                File jFile =new File(files[i].getPath());

                // skip JSPs whose class file carries the time stamp of the JSP file
                if(javaClass.exists() && javaClass.lastModified() == jFile.lastModified()){
                    continue;
                }
            
        
                System.out.println("compile: " + subFilePath);
                jucontext.setServletPackageName(targetPackName);
                
                String targetJavaName = fComp.getJavaFileName();
                jucontext.setServletJavaFileName(targetJavaName);
                jucontext.setServletClassName(fComp.getClassName());
                
 
                // Use character encoding from options if there is one specified; if
                // there isn't, use the default the same way JspReader does.

                String encoding = jucontext.getOptions().getFileEncoding();
                if (encoding == null) {
                    encoding = System.getProperty("file.encoding", "8859_1");
                }
                // make sure charset attribute isn't specified as UTF-8 but file marked as
                // other encoding and vice versa
                String result = ((org.apache.jasper.compiler.Compiler) fComp).changeEncodingIfNecessary(JspReader.createJspReader(jucontext.getJspFile(), jucontext, encoding));
                if (result != null){
                    encoding = result;
                    
                }

                JspReader reader = JspReader.createJspReader(jucontext.getJspFile(), jucontext, SRTRequestUtils.getJvmConverter(encoding));
                // The output directory is created once, from the first JSP that gets this far. All
                // JSPs in one directory are assumed to share a Java output directory.
                if (javaDir == null) {
                    javaDir = new File((new File(targetJavaName)).getParent());
                    createDir(javaDir.getPath());
                }


                // Output the Java file
                fWriter = new ServletWriter(new PrintWriter(new OutputStreamWriter(new FileOutputStream(targetJavaName), "UTF8")));

                jucontext.setReader(reader);
                jucontext.setWriter(fWriter);
                JspParseEventListener listener = new Tsx1_1ParseEventListener(jucontext);
                Parser parser = new TsxParser(reader, listener);
                listener.beginPageProcessing();
                parser.parse();
                listener.endPageProcessing();

                fWriter.close();
                File javaFile = new File(targetJavaName);
                // Only sources that were actually written are compiled. Giving the source the
                // JSP's time stamp carries that time through to the class file.
                if (javaFile.exists() && targetJavaName != null) {
                    javaFiles.add(targetJavaName);
                    javaFile.setLastModified(jFile.lastModified());
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }

        // compile .java files
        if (javaDir != null) {
            System.out.println("javac: " + javaDir.getPath());
            try {
                int idx = 0;
                Iterator iFile = javaFiles.iterator();
                String javaName = null;
                String classbinName = null;
                // The six fixed options come first, then one slot per source file, so 3 sources
                // need 9 entries.
                String[] arg = new String[6+javaFiles.size()];
                // call the compiler.
                // set the encoding to be used during compilation to UTF8, if this is a
                // non-english language, the java file might have 2 byte characters.
                arg[0] = "-encoding";
                arg[1] = "UTF8";
                arg[2] = "-classpath";
                arg[3] = System.getProperty("java.class.path");
                arg[4] = "-d";
                arg[5] = dest;

                while (iFile.hasNext()) {
                    javaName = (String) iFile.next();
                    // Strips the four characters "java" and appends "class", so "_a_jsp_1.java"
                    // maps to "_a_jsp_1.class". Assumes every name in javaFiles ends in ".java".
                    classbinName = (javaName.substring(0, javaName.length()-4)) + "class";
                    arg[6+idx] = javaName;
                    idx++;
                    // Records the .java time stamp, which was set to the JSP's time stamp, so the
                    // renamed class file can later carry the JSP's time and be skipped on the next
                    // run.
                    fCpNames.put(classbinName, new Long((new File(javaName)).lastModified()));
                }

                Main m = new Main();
                // A nonzero javac result fails the whole batch, so every file whose class is
                // missing is compiled again alone. One bad JSP then cannot block the classes of
                // the others.
                if (m.compile(arg) != 0) {
                    // get all the class files names out of the hash table.
                    Set cpNames = fCpNames.keySet();
                    Iterator cpNamesIter = cpNames.iterator();
                    String cpName = null;
                    String javaClassName = null;
                    File javaClassFile = null;
                    while (cpNamesIter.hasNext()) {
                        cpName = (String) cpNamesIter.next();
                        javaClassFile = new File(cpName);
                        // if the class file did not get generated, then generate it.
                        if (!javaClassFile.exists()) {
                            // get the java file name.
                            javaClassName = cpName.substring(0, cpName.length()-5) + "java";
                            String[] arg1 = new String[7];
                            // call the compiler for this file alone.
                            arg1[0] = "-encoding";
                            arg1[1] = "UTF8";
                            arg1[2] = "-classpath";
                            arg1[3] = System.getProperty("java.class.path");
                            arg1[4] = "-d";
                            arg1[5] = dest;
                            arg1[6] = javaClassName;
                            new Main().compile(arg1);
                            // drop the entry if the class file is still missing
                            if (!javaClassFile.exists()) {
                                // Removing through the iterator drops the entry from fCpNames
                                // itself, so the rename step below never sees a class that was
                                // never produced.
                                cpNamesIter.remove();
                            }
                        }
                    }
                }

                String datName = null;
                File datFile = null;
                File newDatFile = null;
                String htmlName = null;

                Set cpNames = fCpNames.keySet();
                Iterator cpNamesIter = cpNames.iterator();
                String cpName = null;
                File javaClassFile = null;
                int startHtml = 0;
                while (cpNamesIter.hasNext()) {
                    cpName = (String) cpNamesIter.next();
                    javaClassFile = new File(cpName);
                    // get the dat file name.
                    datName = cpName.substring(0, cpName.length()-5) + "dat";

                    // The part before "_jsp_" becomes the final class name, so "x/_a_jsp_3.class"
                    // becomes "x/_a.class". Names without "_jsp_" past index 0 keep their javac
                    // name and get no time stamp.
                    startHtml = cpName.indexOf("_jsp_");
                    if (startHtml > 0) {
                        htmlName = cpName.substring(0, startHtml);
                        newDatFile = new File (htmlName + ".class");
                        datFile = new File(datName);
                        // Rename the class Name to <jspname>.class
                        if (newDatFile.exists()) {
                            // An existing target is deleted first because renameTo may fail when
                            // the destination already exists.
                            newDatFile.delete();
                        }
                        if (!javaClassFile.renameTo(newDatFile)) {
                            System.out.println("Unable to rename " + javaClassFile + " to " + newDatFile);
                            continue;
                        }

                        // set the time stamp of class and dat file
                        Long javaTime = (Long) fCpNames.get(javaClassFile.getPath());
                        if (javaTime != null) {
                            newDatFile.setLastModified(javaTime.longValue());
                            // The .dat file is only given a time stamp here. If it does not exist,
                            // setLastModified just returns false.
                            datFile.setLastModified(javaTime.longValue());
                        }
                    }
                }

                // delete all java files if keepGenerated is false
                if (!keepGenerated) {
                    iFile = javaFiles.iterator();
                    while (iFile.hasNext()) {
                        File ifile = new File((String) iFile.next());
                        ifile.delete();
                    }
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }

        }


        // recursively compile the JSPs of the directories other than "WEB-INF" and "META-INF"
        files = dir.listFiles();
        for (int i = 0; i < files.length; ++i) {
            if (files[i].isDirectory()
                && !"WEB-INF".equals(files[i].getName())
                && !"META-INF".equals(files[i].getName())) {
                    compileDir(dest, files[i].getPath(), nameOfRoot, tagLibMap);
            }
        }
    }

    /*-----------------------------------------------------------------------------------------
       compileEnterpriseApp : compiles all the JSP files belongning to the web modules
                              of "eApp".
    ------------------------------------------------------------------------------------------*/
    private void compileEnterpriseApp(EnterpriseApp eApp) throws Exception {
        String             modulePath;
        String             moduleName;
        String             relativeURI;
        String             earFile;
        Module             module;
        ModuleAttributes   moduleAttr;
        HashMap            cNames;
        String             nNodeHome;
        String             nServerHome;
        String             nAppName;
        
        EnterpriseAppAttributes  eAppAttr;
        Enumeration eApps = eApp.listModules();
        while (eApps.hasMoreElements()) {
            module = (com.ibm.ejs.sm.beans.Module) eApps.nextElement(); 
            moduleAttr = (ModuleAttributes) module.getAttributes(new ModuleAttributes());
            if (moduleAttr.getModuleType().equals(ModuleAttributes.WEB_MODULE)) {
                // get the pathname of the WEB module.
                modulePath = (module.getFullName()).toString();
                // get the name of the Web Module
                moduleName = moduleAttr.getName();
                relativeURI = moduleAttr.getRelativeURI();

                // parse the modulepath name
                cNames = parsePath(modulePath);
                nNodeHome = (String) cNames.get("NodeHome");
                nServerHome = (String) cNames.get("EJBServerHome");

                // get the Enterprise Application name that this web module belongs to
                eAppAttr = (EnterpriseAppAttributes) eApp.getAttributes(new EnterpriseAppAttributes());
                nAppName = eAppAttr.getName();
                earFile = module.getInstallInfo().getEarFile();
                
                // if the target module is specified, skip the other web modules
                if (this.webAppName != null && !webAppName.equals(moduleName)) {
                    continue;
                }

                System.out.println("Web Module: " + moduleName);
                // generated code goes to wasHome/temp/<node>/<server>/<application>/<module>
                String tempDir = "temp" + File.separator + nNodeHome + File.separator + nServerHome + File.separator + nAppName + File.separator + relativeURI;
                // Spaces in node, server, application or module names become underscores in the
                // output path; the server root is kept as it is.
                tempDir = wasHome+ File.separator + tempDir.replace(' ', '_');
                earFile = earFile + File.separator + moduleAttr.getRelativeURI();

                Object o = CommonarchiveFactoryImpl.getActiveFactory().openWARFile(earFile).getDeploymentDescriptor();

                // load the taglib references of the deployment descriptor
                List v = ((WebAppGen) o).getTagLibs();

                TagLibRefGen ref;
                Hashtable tlr = new Hashtable();
                for (int x = 0; x < v.size(); x++) {
                    ref = (TagLibRef) v.get(x);
                    String location = ref.getTaglibLocation();
                    if (location != null) {
                        location = location.trim();
                    }
                    String uri = ref.getTaglibURI();
                    if (uri != null) {
                        uri = uri.trim();
                    }
                    // Trimmed taglib URIs map to their locations. A later entry with the same URI
                    // replaces the earlier one.
                    tlr.put(uri, location);
                }

                // The unpacked WAR directory is both the start directory and the root that
                // relative JSP paths are cut from.
                compileDir(tempDir, earFile, earFile, tlr);
            }
        }

    }


    /*-----------------------------------------------------------------------------
       createDir : creates a directory under the WAS_HOME/temp. If its parent
                   directory does not exists, it creates the parent directory first.
    ------------------------------------------------------------------------------*/
    private void createDir(String path) {
        File dir = new File(path);

        if (!dir.exists()) {
            File parentdir = new File(dir.getParent());
            if (!parentdir.exists()) {
                createDir(parentdir.getPath());
            }
            // Parents are created recursively first, because mkdir creates only the last path
            // element.
            dir.mkdir();
        }
    }

    public static void main(String[] args) {
        try {
            new WCSJSPBatchCompiler(args).compile();
        } catch (Exception  ex) {
            ex.printStackTrace();
        }
    }

    private void parseArgs(String args[]) throws Exception {
        for(int i = 0; i < args.length; i++) {
            if("-enterpriseApp".equals(args[i])) {
                // An option given last with no value makes args[++i] throw. The constructor only
                // prints that exception, and compile still runs.
                enterpriseAppName = args[++i];
            } else if("-webModule".equals(args[i])) {
                webAppName = args[++i];
            } else if("-filename".equals(args[i])) {
                // -filename and -configFile are accepted but their values are ignored.
                i++;
            } else if("-configFile".equals(args[i])) {
                i++;
            } else if("-keepgenerated".equals(args[i])) {
                keepGenerated = Boolean.valueOf(args[++i]).booleanValue();
            } else if("-nameServerHost".equals(args[i])) {
                hostName = args[++i];
            } else if("-hashSize".equals(args[i])) {
                hashSize = Integer.parseInt(args[++i]);
            } else if("-nameServerPort".equals(args[i])) {
                hostPort = Integer.parseInt(args[++i]);
            } else {
                this.usage();
                System.exit(1);
            }
        } 

        // Both names are required. A missing name prints the usage and exits with status 1.
        if(enterpriseAppName == null
         || webAppName == null ) {

            this.usage();
            System.exit(1);
        }
    }

    // splits a path of the form name:value/name:value/... into a map of names to values.
    // elements without a value are skipped.
    private HashMap parsePath(String pathName) {
        HashMap pathElements;
        StringTokenizer slash, pvpair;
        String path;
        String name;
        String value;

        pathElements = new HashMap();
    
        slash = new StringTokenizer(pathName, "/");
        // A token with no ':' or an empty value throws from the second nextToken and is skipped.
        // So "NodeHome:n1/x/EJBServerHome:s1" gives {NodeHome=n1, EJBServerHome=s1}.
        first:
        while (slash.hasMoreTokens()) {
            path = slash.nextToken();
            pvpair = new StringTokenizer(path, ":");
            try {
                name  = pvpair.nextToken();
                value = pvpair.nextToken();
            } catch (NoSuchElementException nse) {
                continue first;
            }
            
            pathElements.put(name, value);
        }

        return pathElements;
    }


    private void usage() {
        System.out.println("usage: WCSJspBatchCompiler"
            + " -enterpriseApp <name> -webModule <name>"
            + " [-nameServerHost <name>]"
            + " [-nameServerPort <number>]"
            + " [-hashSize <number>]"
            + " [-keepgenerated <true|false>]");
    }

    /*-----------------------------------------------------------------------------------
       JspFilenameFilter : implements FilenameFilter to select only JSP
                               files.
    -----------------------------------------------------------------------------------*/
    private class JspFilenameFilter implements FilenameFilter {
        Vector _skipList = null;

        private JspFilenameFilter () {
            // The skip list file names one path suffix per line. Backslashes become the platform
            // separator, and a file that cannot be read leaves the list partly filled or null.
            String skipListFile = System.getProperty("skip.list");
            if (skipListFile != null && skipListFile.length () > 0) {
                 try {
                    FileReader fr = new FileReader(skipListFile);
                    BufferedReader br = new BufferedReader(fr);
                    _skipList = new Vector ();
                    String line = br.readLine();
                    while(line != null) {
                        if (line.trim().length() > 0) {
                            _skipList.addElement(line.trim().replace ('\\', File.separatorChar));
                        }
                        line = br.readLine();
                    }
                } catch (Exception e) {}
            }
        }

        public boolean accept(File dir, String name) {
            try {
                // Only the last extension counts and the match is case-sensitive, so "a.JSP" and
                // "a.jsp.bak" are rejected.
                String ext = name.substring(name.lastIndexOf(".")+1);
                if ("jsp".equals(ext)) {
                    if (_skipList != null) {
                        String fullName = dir.getPath() + File.separator + name;
                        for (int i = 0; i < _skipList.size(); i++) {
                            String skipName = _skipList.elementAt (i).toString ();
                            // Matching is by suffix of the full path, so an entry "b.jsp" also
                            // skips "ab.jsp".
                            if (fullName.endsWith (skipName)) {
                                return false;
                            }
                        }
                    }
                    return true; 
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }
    }

    private final static class SuffixFilenameFilter implements FilenameFilter {
        String _suffix;

        SuffixFilenameFilter(String suffix) {
            _suffix = suffix;
        }

        public boolean accept(File dir, String name) {
            return name.endsWith(_suffix);
        }
    }

}
