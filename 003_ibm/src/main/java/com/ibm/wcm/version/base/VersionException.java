/*
 * Checked exception that carries a user message id, message parameters and a versioning error text
 * besides its message. The id and the error text start as empty strings, and constructors keep
 * that default when handed null, so their getters return null only after a setter stores null.
 */
package com.ibm.wcm.version.base;

public class VersionException extends Exception {
    
    private static final String  copyright =
        "Licensed Materials - Property of Example Corp\n\n" +
        "5724-B88\n\n" +
        "\u00a9 Copyright Example Corp.  2001, 2002";

   private String messageId = "";
   private String versioningError = "";
   private String[] msgParams;
   
   public VersionException(String s)
   {
      super(s);
      // Uses an empty array here, whereas the two-argument constructor leaves msgParams null.
      this.msgParams = new String[0]; 
   }
   
   public VersionException( String msg, String messageId ) {
      super( msg );
      if ( messageId != null )
          this.messageId = messageId;
   }
   
   public VersionException( String msg, String messageId, String[] msgParams ) {
      super( msg );
      // Parameters are kept only when messageId is non-null; otherwise msgParams stays null.
      if ( messageId != null )
      {
          this.messageId = messageId;
          this.msgParams = msgParams;
      }
   }
   
   /**
    * msgParams is stored as given by this constructor.
    */
   public VersionException( String msg, String messageId, String[] msgParams, String versioningError ) {
      super( msg );
      // Unlike the three-argument form, parameters are stored even when messageId is null.
      this.msgParams = msgParams;
      
      if ( messageId != null )
         this.messageId = messageId;      
       if (versioningError != null)
        this.versioningError = versioningError;  
   }
      
   public String getUserMessageId() {
      return messageId;
   }

   public void setUserMessageId( String messageId ) {
      this.messageId = messageId;
   }
   
   public void setUserMessageParams( String[] msgParams ) {
      this.msgParams = msgParams;
   }
   
   public String[] getUserMessageParams() {
      return msgParams;
   }
   
   public String getVersioningError() {
      return versioningError;
   }
   
   public void setVersioningError( String versioningError ) {
      this.versioningError = versioningError;
   }
}
