package server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Puts rules into the rule registry of the shared server (the rule-bean engine's folders). */
public final class Rules {

	private Rules() {
	}

	/** Registers a rule of this program: its implementor is the interpreter of its XML. */
	public static void add(String folder, String name, String implementor, String xml) throws Exception {
		File dir = new File(new File(SharedServer.dir(), "brb"), folder);
		dir.mkdirs();
		Properties rule = new Properties();
		rule.setProperty("name", name);
		rule.setProperty("implementor", "com.ibm.websphere.personalization.rules." + implementor);
		rule.setProperty("userDefinedData", xml);
		rule.setProperty("initParameter.0", xml);
		try (OutputStream out = new FileOutputStream(new File(dir, name + ".rule"))) {
			rule.storeToXML(out, null);
		}
	}
}
