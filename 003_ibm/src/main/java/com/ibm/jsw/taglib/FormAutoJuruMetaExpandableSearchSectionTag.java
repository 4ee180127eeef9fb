/*
 * A JSP tag that installs the metadata search converter and then hands start processing to the
 * parent tag; the noHeader attribute decides the converter's header flag.
 */
package com.ibm.jsw.taglib;

public class FormAutoJuruMetaExpandableSearchSectionTag extends FormAutoSectionTag{
    private String noHeader = "";
    
	public int doStartTag() throws javax.servlet.jsp.JspTagException{
	    // A null or empty noHeader, which includes the default, keeps the header; any other value,
	    // even "false", removes it.
	    if (this.getNoHeader() == null || this.getNoHeader().equals("")){
	        super.setConverter(new BeanToJuruMetaSearchExpandableFormConverter(true));
	    }
	    else{
	        super.setConverter(new BeanToJuruMetaSearchExpandableFormConverter(false));
	    }
	    return super.doStartTag();
	}

	public String getNoHeader() {
		return noHeader;
	}

	public void setNoHeader(String noHeader) {
		this.noHeader = noHeader;
	}

}
