/*
 * A JSP tag that installs the plain search converter before the parent tag's start processing
 * runs; noHeader controls the header flag.
 */
package com.ibm.jsw.taglib;

public class FormAutoSearchSectionTag extends FormAutoSectionTag{
    private String noHeader = "";
    
	public int doStartTag() throws javax.servlet.jsp.JspTagException{
	    // The header is shown only when noHeader is null or empty; any other text suppresses it.
	    if (this.getNoHeader() == null || this.getNoHeader().equals("")){
	        super.setConverter(new BeanToSearchFormConverter(true));
	    }
	    else{
	        super.setConverter(new BeanToSearchFormConverter(false));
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
