package com.ibm.wcm.jobs;

/**
 * Supplies JavaBeans metadata for CMJob. Every descriptor is built against the CMJob class, which
 * is loaded lazily and cached in cmJobClass.
 */
public class CMJobBeanInfo extends java.beans.SimpleBeanInfo
{
	/**
	 * Filled in on first use by the descriptor methods and reused after that.
	 */
	static Class cmJobClass;

	public CMJobBeanInfo() 
	{
		super();
	}
	/**
	 * Gets a BeanDescriptor for com.ibm.wcm.jobs.CMJob.  This method is
	 * implemented to return the customized BeanDescriptor.
	 * @return the customized BeanDescriptor for this Bean.
	 * @see java.beans.BeanDescriptor
	 */
	public java.beans.BeanDescriptor getBeanDescriptor() 
	{
		// Loads CMJob on the first call only. A missing class surfaces as NoClassDefFoundError
		// from classForName, not as a checked exception.
		java.beans.BeanDescriptor aDescriptor = 
			new java.beans.BeanDescriptor(
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass, 
				null);
	
		aDescriptor.setDisplayName("CMJob");
		aDescriptor.setName("CMJob");
		aDescriptor.setShortDescription("CMJob");
		// Records "ID" as the property that identifies a job resource, matching the name given by
		// getIDPropertyDescriptor.
		aDescriptor.setValue("resourceIdPropertyName", "ID");
		return aDescriptor;
	}
	/**
	 * Gets an array of PropertyDescriptors for the property set of
	 * com.ibm.wcm.jobs.CMJob.  This method is implemented to return the customized
	 * PropertyDescriptors that provide access to the data of the subject bean.
	 * @return an array of PropertyDescriptors for the property set of
	 * com.ibm.wcm.jobs.CMJob.
	 * @see java.beans.PropertyDescriptor
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() 
	{
		// The array order fixes the order in which tools see the properties. An entry is null when
		// its descriptor method caught an IntrospectionException, so consumers of this array must
		// tolerate null elements. getWORKSPACEPropertyDescriptor is not included here.
		java.beans.PropertyDescriptor[] propertyDescriptors = {
			getIDPropertyDescriptor(),
			getTYPEPropertyDescriptor(),
			getSTATEPropertyDescriptor(),
			getSTATUSPropertyDescriptor(),
			getSTARTDATEPropertyDescriptor(),
			getENDDATEPropertyDescriptor(),
			getFREQUENCYPropertyDescriptor(),
			getEMAILADDRESSPropertyDescriptor(),
			getDEPENDENCYPropertyDescriptor(),
			getUSERIDPropertyDescriptor(),
			getABORTPropertyDescriptor(),
			getTIMEOUTPropertyDescriptor(),
			getLASTUPDATEDPropertyDescriptor(),
			getLASTCOMPLETEDPropertyDescriptor(),
			getRETURNCODEPropertyDescriptor(),
		};

		return propertyDescriptors;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * id property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the id property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getIDPropertyDescriptor() 
	{
		// Stays null when the descriptor cannot be built; the exception is printed and not
		// rethrown.
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// The write method is null, so ID is described as a read-only property.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"ID",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getID",
				null);
			// The display name, programmatic name and short description are all set to the same
			// upper-case label.
			aPropertyDescriptor.setDisplayName("ID");
			aPropertyDescriptor.setName("ID");
			aPropertyDescriptor.setShortDescription("ID");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * type property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the type property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getTYPEPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Introspection resolves getTYPE and setTYPE by name on the CMJob class. If either
			// cannot be resolved, the constructor throws IntrospectionException and this method
			// returns null.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"TYPE",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getTYPE",
				"setTYPE");
			aPropertyDescriptor.setDisplayName("TYPE");
			aPropertyDescriptor.setName("TYPE");
			aPropertyDescriptor.setShortDescription("TYPE");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * state property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the state property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getSTATEPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Same pattern as TYPE: the accessors are looked up by name, and a failure yields null
			// instead of an exception.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"STATE",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getSTATE",
				"setSTATE");
			aPropertyDescriptor.setDisplayName("STATE");
			aPropertyDescriptor.setName("STATE");
			aPropertyDescriptor.setShortDescription("STATE");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * status property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the status property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getSTATUSPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Describes STATUS through getSTATUS and setSTATUS, resolved by name at introspection
			// time.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"STATUS",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getSTATUS",
				"setSTATUS");
			aPropertyDescriptor.setDisplayName("STATUS");
			aPropertyDescriptor.setName("STATUS");
			aPropertyDescriptor.setShortDescription("STATUS");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * STARTDATE property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the STARTDATE property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getSTARTDATEPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// STARTDATE is resolved through getSTARTDATE and setSTARTDATE on CMJob.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"STARTDATE",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getSTARTDATE",
				"setSTARTDATE");
			aPropertyDescriptor.setDisplayName("STARTDATE");
			aPropertyDescriptor.setName("STARTDATE");
			aPropertyDescriptor.setShortDescription("STARTDATE");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * ENDDATE property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the ENDDATE property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getENDDATEPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// ENDDATE is resolved through getENDDATE and setENDDATE on CMJob.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"ENDDATE",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getENDDATE",
				"setENDDATE");
			aPropertyDescriptor.setDisplayName("ENDDATE");
			aPropertyDescriptor.setName("ENDDATE");
			aPropertyDescriptor.setShortDescription("ENDDATE");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * frequency property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the frequency property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getFREQUENCYPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// FREQUENCY is resolved through getFREQUENCY and setFREQUENCY on CMJob.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"FREQUENCY",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getFREQUENCY",
				"setFREQUENCY");
			aPropertyDescriptor.setDisplayName("FREQUENCY");
			aPropertyDescriptor.setName("FREQUENCY");
			aPropertyDescriptor.setShortDescription("FREQUENCY");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * emailAddress property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the emailAddress property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getEMAILADDRESSPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// EMAILADDRESS is resolved through getEMAILADDRESS and setEMAILADDRESS on CMJob.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"EMAILADDRESS",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getEMAILADDRESS",
				"setEMAILADDRESS");
			aPropertyDescriptor.setDisplayName("EMAILADDRESS");
			aPropertyDescriptor.setName("EMAILADDRESS");
			aPropertyDescriptor.setShortDescription("EMAILADDRESS");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * dependency property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the dependency property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getDEPENDENCYPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// DEPENDENCY is resolved through getDEPENDENCY and setDEPENDENCY on CMJob.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"DEPENDENCY",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getDEPENDENCY",
				"setDEPENDENCY");
			aPropertyDescriptor.setDisplayName("DEPENDENCY");
			aPropertyDescriptor.setName("DEPENDENCY");
			aPropertyDescriptor.setShortDescription("DEPENDENCY");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * userId property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the userId property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getUSERIDPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// USERID is resolved through getUSERID and setUSERID on CMJob.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"USERID",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getUSERID",
				"setUSERID");
			aPropertyDescriptor.setDisplayName("USERID");
			aPropertyDescriptor.setName("USERID");
			aPropertyDescriptor.setShortDescription("USERID");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * workspace property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the workspace property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getWORKSPACEPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// Unlike the other descriptors, this one names the mixed-case accessors getWorkspace
			// and setWorkspace, which CMJob declares.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"WORKSPACE",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getWorkspace",
				"setWorkspace");
			// The display name and short description are mixed case here, while the programmatic
			// name stays upper case.
			aPropertyDescriptor.setDisplayName("Workspace");
			aPropertyDescriptor.setName("WORKSPACE");
			aPropertyDescriptor.setShortDescription("Workspace");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * abort property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the abort property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getABORTPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// ABORT is resolved through getABORT and setABORT on CMJob.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"ABORT",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getABORT",
				"setABORT");
			aPropertyDescriptor.setDisplayName("ABORT");
			aPropertyDescriptor.setName("ABORT");
			aPropertyDescriptor.setShortDescription("ABORT");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * timeout property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the timeout property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getTIMEOUTPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// TIMEOUT is resolved through getTIMEOUT and setTIMEOUT on CMJob.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"TIMEOUT",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getTIMEOUT",
				"setTIMEOUT");
			aPropertyDescriptor.setDisplayName("TIMEOUT");
			aPropertyDescriptor.setName("TIMEOUT");
			aPropertyDescriptor.setShortDescription("TIMEOUT");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * LASTUPDATED property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the lastUpdated property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getLASTUPDATEDPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// LASTUPDATED is resolved through getLASTUPDATED and setLASTUPDATED on CMJob.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"LASTUPDATED",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getLASTUPDATED",
				"setLASTUPDATED");
			aPropertyDescriptor.setDisplayName("LASTUPDATED");
			aPropertyDescriptor.setName("LASTUPDATED");
			aPropertyDescriptor.setShortDescription("LASTUPDATED");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * LASTCOMPLETED property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the lastCompleted property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getLASTCOMPLETEDPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// LASTCOMPLETED is resolved through getLASTCOMPLETED and setLASTCOMPLETED on CMJob.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"LASTCOMPLETED",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getLASTCOMPLETED",
				"setLASTCOMPLETED");
			aPropertyDescriptor.setDisplayName("LASTCOMPLETED");
			aPropertyDescriptor.setName("LASTCOMPLETED");
			aPropertyDescriptor.setShortDescription("LASTCOMPLETED");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Gets a PropertyDescriptor for the
	 * RETURNCODE property of the CMJob.
	 * This method is implemented to provide a customized PropertyDescriptor.
	 * @return a customized PropertyDescriptor of the RETURNCODE property.
	 * @see java.beans.PropertyDescriptor
	 */
	protected java.beans.PropertyDescriptor getRETURNCODEPropertyDescriptor() 
	{
		java.beans.PropertyDescriptor aPropertyDescriptor = null;
		try {
			// RETURNCODE is resolved through getRETURNCODE and setRETURNCODE on CMJob.
			aPropertyDescriptor = new java.beans.PropertyDescriptor(
				"RETURNCODE",
				cmJobClass == null ? (cmJobClass = classForName("com.ibm.wcm.jobs.CMJob")) : cmJobClass,
				"getRETURNCODE",
				"setRETURNCODE");
			aPropertyDescriptor.setDisplayName("RETURNCODE");
			aPropertyDescriptor.setName("RETURNCODE");
			aPropertyDescriptor.setShortDescription("RETURNCODE");
		} catch (java.beans.IntrospectionException exc) {
			exc.printStackTrace();
		}
		return aPropertyDescriptor;
	}
	/**
	 * Loads the class specified by className, turning a missing class into a NoClassDefFoundError.
	 * @param className A fully qualified class name.
	 * @return java.lang.Class
	 */
	static Class classForName(String className) {

		// Uses the caller's class loader through Class.forName. The checked ClassNotFoundException
		// becomes an unchecked NoClassDefFoundError, so the ternaries in the descriptor methods
		// need no try block of their own.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Only the message is carried over; the original exception is not attached as a cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
