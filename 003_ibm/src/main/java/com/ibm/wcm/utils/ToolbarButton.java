package com.ibm.wcm.utils;

/** a toolbar button */
public class ToolbarButton{
    /** action id. */
    public String actionId;
    /** image at normal button status. */
    public String iconNormal;
    /** image at mouse hovering status. */
    public String iconOver;
    /** image at action disable status. */
    public String iconDisabled;

    /** default constructor, display a separator on toolbar. */
    public ToolbarButton(){
        // A button whose action id is "separator" and which has no icons stands for a separator.
        this("separator", null, null);
    }


    /** constructor */
    public ToolbarButton(String actionId, String iconNormal, String iconOver){
        // Without a disabled icon, iconDisabled stays null.
        this(actionId, iconNormal, iconOver, null);
    }


    /** constructor */
    public ToolbarButton(String actionId, String iconNormal, String iconOver, String iconDisabled){
        this.actionId = actionId;
        this.iconNormal = iconNormal;
        this.iconOver = iconOver;
        this.iconDisabled = iconDisabled;
    }
}
