/*
 * Holds the database name, user ID and password for an EIP domain and stores them as a
 * DomainSettings XML element. generateContentsToDOM writes one child element per non-null field
 * and encodes the password through PasswordUtil. initializeFromDOM reads those same child elements
 * back and decodes the password, so the two methods must agree on the tag names declared below.
 */
package com.ibm.wcm.resource.wizards.model.eip;

import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcp.runtime.util.PasswordUtil;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class EIPDomainSettings implements IDomainSettings
{
   private static final String copyright = "Licensed Materials - Property of Example Co.\n\n5724-B88\n\n\u00A9 Copyright Example Co. "
         + " 2001, 2002";

   /**
    * These tag names are shared by the writer and reader; changing one means previously saved
    * settings are no longer read.
    */
   public static final String DATABASE_NODE = "Database";

   public static final String USER_ID_NODE = "UserId";

   public static final String PASSWORD_NODE = "Password";
   
   /**
    * Of these identifiers, only PROTOCOL_ID matches what EIPDomain.getProtocol returns.
    */
   public static final String PROTOCOL_ID = "EIP";
   public static final String CM_PROTOCOL_ID = "CM";
   public static final String CM_AUTHOR_PROTOCOL_ID = "com.ibm.wcp.resources.protocol.author.IBMCM";

   /**
    * Fields start as empty strings, so a default-constructed instance passes every null check in
    * generateContentsToDOM.
    */
   private String databaseName = "";

   private String userId = "";

   private String password = "";

   public String getDefaultKey() {
       return getClass().getName();
   }

   public EIPDomainSettings()
   {
   }

   public EIPDomainSettings(String databaseName, String userId, String password)
   {
      this.databaseName = databaseName;
      this.userId = userId;
      this.password = password;
   }

   public String getDatabaseName()
   {
      return databaseName;
   }

   public void setDatabaseName(String databaseName)
   {
      this.databaseName = databaseName;
   }

   public String getUserId()
   {
      return userId;
   }

   public void setUserId(String userId)
   {
      this.userId = userId;
   }

   public String getPassword()
   {
      return password;
   }

   public void setPassword(String password)
   {
      this.password = password;
   }

   /**
    * Encoded form written to XML; setEncryptedPassword reverses it when settings are loaded.
    */
   public String getEncryptedPassword()
   {
      return PasswordUtil.encode(getPassword());
   }

   protected void setEncryptedPassword(String password)
   {
      setPassword(PasswordUtil.decode(password));
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IDomainSettings#initializeFromDOM(org.w3c.dom.Element)
    */
   public IStatus initializeFromDOM(Element element)
   {
      // Walks direct children only. Non-element nodes such as whitespace text are skipped, and
      // unknown tags are ignored.
      NodeList nodeList = element.getChildNodes();
      int nodeCount = nodeList.getLength();
      for (int i = 0; i < nodeCount; ++i)
      {
         Node node = nodeList.item(i);
         if (node instanceof Element)
         {
            Element childElement = (Element) node;
            String tagName = childElement.getTagName();
            // Only the first child is read; an element whose first child is not text leaves the
            // current value unchanged.
            Node textNode = childElement.getFirstChild();
            if (textNode instanceof Text)
            {
               String value = ((Text) textNode).getNodeValue();
               if (tagName.equals(DATABASE_NODE))
               {
                  setDatabaseName(value);
               } else if (tagName.equals(USER_ID_NODE))
               {
                  setUserId(value);
               } else if (tagName.equals(PASSWORD_NODE))
               {
                  // The stored value is encoded, so it is decoded before being kept.
                  setEncryptedPassword(value);
               }
            }
         }
      }
      // Every path returns null rather than a status object.
      return null;
   }

   /**
    * @see com.ibm.wcm.resource.wizards.model.IDomainSettings#generateContentsToDOM(org.w3c.dom.Node, String)
    */
   public Node generateContentsToDOM(Node parent, String key)
   {
      Document doc = null;
      // A Document has no owner document, so it must itself create the new nodes.
      if (parent instanceof Document)
      {
         doc = (Document) parent;
      } else
      {
         doc = parent.getOwnerDocument();
      }
      Element element = doc.createElement("DomainSettings");
      parent.appendChild(element);
      // id holds the caller's key, and class records getClass().getName(), so a subclass records
      // its own name.
      element.setAttribute("id", key);
      element.setAttribute("class", getClass().getName());

      Element child = null;
      Text text = null;
      if (getDatabaseName() != null)
      {
         child = doc.createElement(DATABASE_NODE);
         text = doc.createTextNode(getDatabaseName());
         child.appendChild(text);
         element.appendChild(child);
      }

      if (getUserId() != null)
      {
         child = doc.createElement(USER_ID_NODE);
         text = doc.createTextNode(getUserId());
         child.appendChild(text);
         element.appendChild(child);
      }

      // The null check looks at the plain password, but the text written is its encoded form.
      if (getPassword() != null)
      {
         child = doc.createElement(PASSWORD_NODE);
         text = doc.createTextNode(getEncryptedPassword());
         child.appendChild(text);
         element.appendChild(child);
      }
      return element;
   }
}
