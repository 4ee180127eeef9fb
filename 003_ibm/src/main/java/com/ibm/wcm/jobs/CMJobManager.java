/*
 * Stores job records in the CMJOBS table through JDBC and rebuilds them as CMJob objects. A map
 * from job type to class name is loaded once from a properties resource. The static factories use
 * it to create the matching CMJob subclass by reflection, passing the id as a Long. Each write and
 * each query opens its own connection from DBUtility and closes it in a finally block. Queries add
 * a WHERE fragment to the shared select and turn each row into a job through
 * convertResultRowToResource. Job parameters are stored in the PARAMETERS column as a
 * Java-serialized Properties object.
 */
package com.ibm.wcm.jobs;

import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.DBUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Errors are printed and swallowed rather than thrown, so callers see only a missing row, a null
 * or empty result, or a false return.
 */
public class CMJobManager
{
	//Constants for accessing individual data from a data record.
	private static final int ID_COLUMN			 =  1;
	/**
	 * Positions are 1-based as JDBC requires and follow the column order of selectSQLString and
	 * selectForUpdateSQLString; reordering either SELECT means renumbering these.
	 */
	private static final int TYPE_COLUMN		 =  2;
	private static final int PARAMETERS_COLUMN	 =  3;
	private static final int STATE_COLUMN		 =  4;
	private static final int STATUS_COLUMN		 =  5;
	private static final int STARTDATE_COLUMN	 =  6;
	private static final int ENDDATE_COLUMN		 =  7;
	private static final int FREQUENCY_COLUMN	 =  8;
	private static final int EMAILADDRESS_COLUMN =  9;
	private static final int DEPENDENCY_COLUMN	 = 10;
	private static final int UUID_COLUMN		 = 11;
	private static final int WORKSPACE_COLUMN	 = 12;
	private static final int PROJECTID_COLUMN	 = 13;
	private static final int ABORT_COLUMN		 = 14;
	private static final int TIMEOUT_COLUMN		 = 15;
	private static final int LASTUPDATED_COLUMN  = 16;
	private static final int LASTCOMPLETED_COLUMN= 17;
	private static final int RETURNCODE_COLUMN   = 18;
	
	/**
	 * Shared by all instances and filled by the first constructor call. The static factories read
	 * it directly, so an instance must be constructed before they are used, or getProperty runs on
	 * null.
	 */
	private static Properties jobNameToClassNameMap;
	/**
	 * Only ever incremented, and only under the class lock in createNewJobObject.
	 */
	private static int		  uniqueJobCounter = 0;
	
	// SQL statements used against the CMJOBS table.

	protected String selectSQLString = "SELECT ID, TYPE, PARAMETERS, STATE, STATUS, "
									 + "STARTDATE, ENDDATE, FREQUENCY, EMAILADDRESS, DEPENDENCY, UUID, "
									 + "WORKSPACE, PROJECTID, ABORT, TIMEOUT, "
									 + "LASTUPDATED, LASTCOMPLETED, RETURNCODE "
									 + "FROM CMJOBS";

	/**
	 * The single parameter is the job id.
	 */
	protected String deleteSQLString = "DELETE FROM CMJOBS WHERE ( ID = ? )";


	/**
	 * Has 18 placeholders in column order; add uses it only when the job has non-empty properties.
	 */
	protected String insertSQLString = "INSERT INTO CMJOBS ( ID, TYPE, "
		+ "PARAMETERS, STATE, STATUS, STARTDATE, ENDDATE, "
		+ "FREQUENCY, EMAILADDRESS, DEPENDENCY, UUID, WORKSPACE, "
		+ "PROJECTID, ABORT, TIMEOUT, LASTUPDATED, LASTCOMPLETED, RETURNCODE  ) "
		+ "VALUES ( ?, ?, ?, ?, ?, ?, ?, "
		+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
	
	
	/**
	 * Has the same list without PARAMETERS, so 17 placeholders; add uses it when properties are
	 * null or empty.
	 */
	protected String insertSQLStringNoParams = "INSERT INTO CMJOBS ( ID, TYPE, "
		+ "STATE, STATUS, STARTDATE, ENDDATE, "
		+ "FREQUENCY, EMAILADDRESS, DEPENDENCY, UUID, WORKSPACE, "
		+ "PROJECTID, ABORT, TIMEOUT, LASTUPDATED, LASTCOMPLETED, RETURNCODE  ) "
		+ "VALUES ( ?, ?, ?, ?, ?, ?, ?, "
		+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

	/**
	 * Parameters 1 to 17 set every column except ID, and ID is parameter 18 in the WHERE clause;
	 * update sets each index by this order.
	 */
	protected String updateSQLString = "UPDATE CMJOBS SET TYPE = ?, PARAMETERS = ?, "
		+ "STATE = ?, STATUS = ?, STARTDATE = ?, ENDDATE = ?, "
		+ "FREQUENCY = ?, EMAILADDRESS = ?, DEPENDENCY = ?, UUID = ?, WORKSPACE = ?, "
		+ "PROJECTID = ?, ABORT = ?, TIMEOUT = ?, LASTUPDATED = ?, LASTCOMPLETED = ?, RETURNCODE = ? "
		+ "WHERE ( ( ID = ? ) )";

	/**
	 * Writes only the scheduling and result columns, leaving type, parameters, email, user,
	 * workspace, project and timeout as stored; ID is parameter 11.
	 */
	protected String updateStatusSQLString = "UPDATE CMJOBS SET STATE = ?, STATUS = ?, STARTDATE = ?, "
        + "ENDDATE = ?, FREQUENCY = ?, DEPENDENCY = ?, ABORT = ?, "
        + "LASTUPDATED = ?, LASTCOMPLETED = ?, RETURNCODE = ? "
		+ "WHERE ( ( ID = ? ) )";
	
	
	/**
	 * Matches only a row whose state is not 1 and whose LASTUPDATED still equals the value the
	 * caller holds. The operator text comes from GlobalSettings when each instance is initialized.
	 */
	protected String updateStateSQL = "UPDATE CMJOBS SET STATE = ? " 
									  +  "WHERE ( ( ID = ? ) AND ( STATE "
									  + GlobalSettings.sql_not_operator + " 1 ) AND "
									  + "( LASTUPDATED = ? ) )"; 

	/**
	 * Uses the same column list as selectSQLString, so the column constants apply to its rows; it
	 * is limited to one ID.
	 */
	protected String selectForUpdateSQLString = "SELECT ID, TYPE, PARAMETERS, STATE, STATUS, "
									 + "STARTDATE, ENDDATE, FREQUENCY, EMAILADDRESS, DEPENDENCY, UUID, "
									 + "WORKSPACE, PROJECTID, ABORT, TIMEOUT, "
									 + "LASTUPDATED, LASTCOMPLETED, RETURNCODE "
									 + "FROM CMJOBS"
									 + " WHERE ( ( ID = ? ) ) ";
	
	//Constructor
	public CMJobManager()
	{
		// Only the first instance loads the map; every later instance, and every static factory,
		// reuses it.
		if(jobNameToClassNameMap == null)
		{
			jobNameToClassNameMap = new Properties();
			
			try
			{
				// A relative name, so the resource is looked up in the package of the runtime
				// class.
				InputStream is = getClass().getResourceAsStream("jobs.properties");
				// A missing resource leaves is null, and Properties.load then throws; the catch
				// below leaves the map empty, so every type lookup returns null.
				try { jobNameToClassNameMap.load(is); } finally { if (is != null) is.close(); }
			}
			catch(Exception exc)
			{
				// The map is already non-null here, so a failed load is not retried by later
				// instances.
				System.out.println("Could not load jobs");
			}
		}
	}

		// Getters for various SQL strings.

		public String getSelectSQLString()
		{	 return this.selectSQLString;  }

		public String getDeleteSQLString()
		{	 return this.deleteSQLString;  }

		public String getInsertSQLString()
		{	 return this.insertSQLString;  }

		public String getUpdateSQLString()
		{	 return this.updateSQLString;  }
		
		public String getUpdateStatusSQLString()
		{	 return this.updateStatusSQLString;  }
		
		public String getSelectForUpdateSQLString()
		{	 return this.selectForUpdateSQLString;  }

		/**
		 * Inserts a new row for the job. One running index drives all the setter calls, so the
		 * same sequence fits both the 18- and 17-placeholder statements.
		 */
		public void add(CMJob resource)
		{
			Connection conn = getConnection();
			if (conn == null) return;
			PreparedStatement statement = null;
			try
			{
				CMJob res = resource;
			
                Properties properties = res.getProperties();
                // This test and the one before serialization must agree, or the number of bound
                // values would not match the chosen statement.
                if(properties==null || properties.isEmpty())
                    statement = conn.prepareStatement(this.insertSQLStringNoParams);
                else
                    statement = conn.prepareStatement(this.insertSQLString);
                 
				int index = 1;

				Status status = res.getStatus();
				
                statement.setLong( index, res.getJobID() ); index++;
				statement.setString(index, res.getType() ); index++;
				
				if(properties != null && !properties.isEmpty())
					{
					// Serializes the Properties in memory; if writing fails, the exception is
					// dropped and whatever bytes were written are stored.
					ByteArrayOutputStream baosData = new ByteArrayOutputStream();
					try {
						ObjectOutputStream oosData = new ObjectOutputStream( baosData );
						oosData.writeObject( properties );
						oosData.flush();
					}
					catch ( Exception e )
						{
						}
					byte[] data = baosData.toByteArray();
					// Gives the stream length explicitly, because some drivers need it for binary
					// columns.
					statement.setBinaryStream(index, new ByteArrayInputStream( data ), data.length );
					index++;
					}
				
				// The index here is 4 with parameters and 3 without, and every later column shifts
				// the same way.
				statement.setInt( index, status.getState()); index++;
				
				if ( status.getStatus() != null )
					statement.setString( index, status.getStatus() ); 
				else statement.setNull( index, java.sql.Types.VARCHAR );
				index++;
				// A start date of 0 counts as unset and is replaced by the current time. This
				// changes the caller's Status object, so the caller sees the stored value.
				if(status.getStartDate()==0)
				{
					status.setStartDate( System.currentTimeMillis() );
				}
				
				statement.setLong( index, status.getStartDate()); index++;	
				
				statement.setLong( index, status.getEndDate()); index++;
				
				statement.setInt( index, status.getFrequency()); index++;
				
				if ( res.getEmailAddress() != null )
					statement.setString( index, res.getEmailAddress() ); 
				else statement.setNull( index, java.sql.Types.VARCHAR );
				index++;
				
				statement.setLong( index, status.getDependency()); index++;
				
				// The user id is written to the UUID column, and convertResultRowToResource reads
				// it back from there.
				statement.setString(index, res.getUserID()); index++;
				
				statement.setString( index, res.getWorkspace()); index++;
				
				statement.setString( index, res.getProjectId()); index++;
				
				statement.setInt( index, status.getAbort()); index++;
				
				statement.setInt( index, res.getTimeout()); index++;

				statement.setLong( index, status.getLastUpdated()); index++;
				statement.setLong( index, status.getLastCompleted()); index++;
				// Lands on index 18 or 17, the last placeholder of whichever statement was
				// prepared.
				statement.setInt( index, status.getReturnCode()); 

				statement.execute();
			}
			catch (Exception exc) {
                exc.printStackTrace();
            }
			finally
			{
				try{ if (statement != null) statement.close(); } catch (SQLException exc) {}

				// Runs whether or not the insert succeeded, so every path that obtained a
				// connection returns it.
				closeConnection(conn);
			}

		}

		/**
		 * Deletes the record corresponding to the given object from persistence.
		 */
		public void delete(CMJob resource)
		{
			// Deletes by job id alone; without a connection it returns without doing anything.
			Connection conn = getConnection();
			if(conn==null) {
				return;
			}
            PreparedStatement statement = null;
            try {
                statement = conn.prepareStatement(this.deleteSQLString);
                statement.setLong(1, resource.getJobID());
                statement.execute();
            }
            catch (Exception exc) {
                exc.printStackTrace();
            }
			finally {
                try {
                    if(statement != null) {
                        statement.close();
                    }
                } 
                catch (SQLException exc) {

                }
				closeConnection(conn);
			}
		}

		/**
		 * Updates the given object's information in persistence.
		 */
		public void update(CMJob resource)
		{
			// Overwrites every column of the row with the job's current values. The parameters are
			// set by fixed index rather than in sequence, because there is a single statement
			// shape.
			Connection conn = getConnection();
			if (conn == null) return;
			PreparedStatement statement = null;

			try
			{
				statement = conn.prepareStatement( this.updateSQLString );

				CMJob res = resource;

				// Parameter indexes follow the column order of updateSQLString.
				statement.setLong( 18, res.getJobID() );

				statement.setString( 1, res.getType() );
				statement.setString( 10, res.getUserID() );
				statement.setString( 11, res.getWorkspace() );
				statement.setString( 12, res.getProjectId() );

				statement.setInt( 14, res.getTimeout() );

				if ( res.getEmailAddress() != null )
					statement.setString( 8, res.getEmailAddress() );
				else statement.setNull( 8, java.sql.Types.VARCHAR );

				Status status = res.getStatus();

				statement.setInt( 3, status.getState());

				if ( status.getStatus() != null )
					statement.setString( 4, status.getStatus() );
				else statement.setNull( 4, java.sql.Types.VARCHAR );

				statement.setLong( 5, status.getStartDate());
				statement.setLong( 6, status.getEndDate());
				statement.setInt( 7, status.getFrequency());
				statement.setLong( 9, status.getDependency());
				statement.setLong( 15, status.getLastUpdated()); 
				statement.setLong( 16, status.getLastCompleted());
				statement.setInt( 17, status.getReturnCode());
				statement.setInt( 13, status.getAbort());
				
				// Unlike add, empty Properties are still serialized here; only null stores SQL
				// NULL.
				Properties properties = res.getProperties();
				if ( properties != null )
					{
					ByteArrayOutputStream baosData = new ByteArrayOutputStream();
					try {
						ObjectOutputStream oosData = new ObjectOutputStream( baosData );
						oosData.writeObject( res.getProperties() );
					}
					catch ( Exception e )
						{
						}
					statement.setBytes(2, baosData.toByteArray());
					}
				else
					statement.setNull( 2, java.sql.Types.BLOB );
				
				
				
				statement.execute();

			}
			catch(Exception exc) {
                exc.printStackTrace();
            }
			finally
			{
				try{ if (statement != null) statement.close(); } catch (SQLException exc){}
				closeConnection(conn);
			}

		}



	/**
	 * Returns the resource for the matching ID or null
	 * if an object could not be found with a matching ID.
	 */
	public CMJob findById(Long id)
	{
		// A null id throws here, before the query is attempted.
		return findById(id.toString());
	}

	/**
	 * Returns the resource for the matching ID or null
	 * if an object could not be found with a matching ID.
	 */
	public CMJob findById(String name)
	{
		try
		{
			// Goes through the numeric lookup, so a name that is not a number gives an empty
			// result and the method returns null. If there is no connection, the null enumeration
			// throws inside the try, and the method also returns null.
			Enumeration enumeration = findResourcesByNumber("ID", name);

			if (enumeration.hasMoreElements())
			{
				// Only the first matching row is returned.
				return (CMJob)enumeration.nextElement();
			}
		}
		catch (Exception e) {e.printStackTrace();}

		return null;
	}

	public Enumeration findActiveJobs(){
		return findActiveJobs(null);
	}

	public Enumeration findActiveJobs(String sortBy){
		return findActiveJobs(sortBy, null);
	}
	
	/**
	 * States 0 and 2 count as active. With a project, the OR is parenthesized so the PROJECTID
	 * test applies to both states. A sort list that fails isOrderByList is dropped silently rather
	 * than rejected.
	 */
	public Enumeration findActiveJobs(String sortBy, String projectId)
	{
		StringBuffer queryString = new StringBuffer();
		if(projectId!=null && projectId.trim().length()>0){
			queryString.append(" where (STATE = ").append(0);
			queryString.append(" OR STATE = ").append(2).append(")");
			queryString.append(" and PROJECTID = '").append(escapeQuotes(projectId)).append("'");
		}
		else {
			queryString.append(" where STATE = ").append(0);
			queryString.append(" OR STATE = ").append(2);
		}
		if(sortBy!=null && sortBy.length()>0 && isOrderByList(sortBy)){
			queryString.append(" order by ").append(sortBy);
		}
		return findResourcesByQueryString(queryString.toString());
	}

	public Enumeration findRunningJobs(){
		return findRunningJobs(null);
	}

	public Enumeration findRunningJobs(String sortBy){
		return findRunningJobs(sortBy, null);
	}

	/**
	 * State 1 counts as running. The project filter and the sort check work as in findActiveJobs.
	 */
	public Enumeration findRunningJobs(String sortBy, String projectId){

		StringBuffer queryString = new StringBuffer();
		queryString.append(" where STATE = ").append(1);
		if(projectId!=null && projectId.trim().length()>0){
			queryString.append(" and PROJECTID = '").append(escapeQuotes(projectId)).append("'");
		}
		if(sortBy!=null && sortBy.length()>0 && isOrderByList(sortBy)){
			queryString.append(" order by ").append(sortBy);
		}
        return findResourcesByQueryString(queryString.toString());
	}

	public Enumeration findFinishedJobs(){
		return findFinishedJobs(null);
	}

	public Enumeration findFinishedJobs(String sortBy){
		return findFinishedJobs(sortBy, null);
	}

	/**
	 * Any state above 2 counts as finished.
	 */
	public Enumeration findFinishedJobs(String sortBy, String projectId){
		StringBuffer queryString = new StringBuffer();
		queryString.append(" where STATE > ").append(2);
		if(projectId!=null && projectId.trim().length()>0){
			queryString.append(" and PROJECTID = '").append(escapeQuotes(projectId)).append("'");
		}
		if(sortBy!=null && sortBy.length()>0 && isOrderByList(sortBy)){
			queryString.append(" order by ").append(sortBy);
		}
        return findResourcesByQueryString(queryString.toString());
	}


	/**
	 * Returns the resources whose column <code>name</code> matches
	 * <code>value</code>, or <code>null</code> if <code>name</code>
	 * is not a known column.
	 */
	public Enumeration findResourcesByProperty(String name, String value)
	{

		// The column name is matched ignoring case. Numeric columns go through
		// findResourcesByNumber and text columns are quoted after escaping. WORKSPACE, PROJECTID
		// and PARAMETERS are not matched and return null like any unknown name.
		if ( name.equalsIgnoreCase("ID")  )
		{
			return findResourcesByNumber("ID", value);
		}
		if ( name.equalsIgnoreCase("TYPE")  )
		{
			return findResourcesByQueryString(new StringBuffer().append(" where TYPE = '").append(escapeQuotes(value)).append("'").toString());
		}
		if ( name.equalsIgnoreCase("STATE")  )
		{
			return findResourcesByNumber("STATE", value);
		}
		if ( name.equalsIgnoreCase("STATUS")  )
		{
			return findResourcesByQueryString(new StringBuffer().append(" where STATUS = '").append(escapeQuotes(value)).append("'").toString());
		}
		if ( name.equalsIgnoreCase("STARTDATE")  )
		{
			return findResourcesByNumber("STARTDATE", value);
		}
		if ( name.equalsIgnoreCase("ENDDATE")  )
		{
			return findResourcesByNumber("ENDDATE", value);
		}
		if ( name.equalsIgnoreCase("FREQUENCY")  )
		{
			return findResourcesByNumber("FREQUENCY", value);
		}
		if ( name.equalsIgnoreCase("EMAILADDRESS")  )
		{
			return findResourcesByQueryString(new StringBuffer().append(" where EMAILADDRESS = '").append(escapeQuotes(value)).append("'").toString());
		}
		if ( name.equalsIgnoreCase("DEPENDENCY")  )
		{
			return findResourcesByNumber("DEPENDENCY", value);
		}
		if ( name.equalsIgnoreCase("UUID")  )
		{
			return findResourcesByQueryString(new StringBuffer().append(" where UUID = '").append(escapeQuotes(value)).append("'").toString());
		}
		if ( name.equalsIgnoreCase("ABORT")  )
		{
			return findResourcesByNumber("ABORT", value);
		}
		if ( name.equalsIgnoreCase("TIMEOUT")  )
		{
			return findResourcesByNumber("TIMEOUT", value);
		}
		if ( name.equalsIgnoreCase("LASTUPDATED")  )
		{
			return findResourcesByNumber("LASTUPDATED", value);
		}
		if ( name.equalsIgnoreCase("LASTCOMPLETED")  )
		{
			return findResourcesByNumber("LASTCOMPLETED", value);
		}
		if ( name.equalsIgnoreCase("RETURNCODE")  )
		{
			return findResourcesByNumber("RETURNCODE", value);
		}
		return null;
	}

	// Doubles single quotes so the value can be placed inside an SQL string literal.
	private static String escapeQuotes(String value)
	{
		// For example, it's becomes it''s, which SQL reads back as the original text.
		return value == null ? null : value.replace("'", "''");
	}

	// Selects the jobs whose numeric column equals the given value; a value that
	// is not a number matches no job.
	private Enumeration findResourcesByNumber(String column, String value)
	{
		// For example, " 42 " for ID trims and parses to 42 and gives " where ID = 42". Input
		// "abc", or null, fails inside the try and yields an empty enumeration instead of a query.
		long number;
		try
		{
			number = Long.parseLong(value.trim());
		}
		catch (Exception exc)
		{
			return new Vector().elements();
		}
		return findResourcesByQueryString(new StringBuffer().append(" where ").append(column).append(" = ").append(number).toString());
	}

	// Accepts a comma separated list of column names, each optionally followed by ASC or DESC.
	private static boolean isOrderByList(String sortBy)
	{
		// Splits the list on commas and checks each term. For example, "STARTDATE desc, ID" gives
		// the terms "STARTDATE desc" and "ID", both valid, so the result is true. "ID DESC X" has
		// three parts and is rejected. "," splits into no terms, so the loop is skipped and the
		// final check returns false.
		String[] terms = sortBy.split(",");
		for (int i = 0; i < terms.length; i++)
		{
			String[] parts = terms[i].trim().split("\\s+");
			// The first word must be an identifier, optionally with dots; an empty string or any
			// other character fails this pattern.
			if (parts.length > 2 || !parts[0].matches("[A-Za-z_][A-Za-z0-9_.]*"))
				return false;
			if (parts.length == 2 && !parts[1].equalsIgnoreCase("ASC") && !parts[1].equalsIgnoreCase("DESC"))
				return false;
		}
		return terms.length > 0;
	}


	/**
	 * Executes the select statement extended by the given
	 * <code>query</code> and returns an <code>Enumeration</code>
	 * of the jobs read from the result. All rows are read before
	 * returning; the statement and connection are closed here.
	 * Returns <code>null</code> if no connection is available.
	 *
	 * @param query	A partial SQL statement constructed
	 * 				as the <i>WHERE</i> predicate.
	 */
	public Enumeration findResourcesByQueryString(String query)
	{
		// The connection is requested before the null check, so a missing connection returns null
		// rather than an empty enumeration; callers must test for both.
		Connection conn = getConnection();
        PreparedStatement statement = null;
		ResultSet resultset = null;
		if (conn == null) return null;

		Vector vector = new Vector();
		try
		{
			// The fragment is appended after a space, so it must begin with WHERE or another
			// clause that can follow FROM CMJOBS.
			statement = conn.prepareStatement(new StringBuffer().append(this.selectSQLString).append(" ").append(query).toString());

			resultset = statement.executeQuery();
		    try
		    {
		    	while(resultset.next())
		        {
		            // Rows whose type has no class mapping, or whose job cannot be built, come
		            // back null and are skipped.
		            CMJob res=  convertResultRowToResource(resultset);

		            if ( res != null ) vector.addElement( res );
		    	}
		    }
		    catch(Exception de) {de.printStackTrace();}
		}
		catch(Exception exception) {exception.printStackTrace();}
		finally
		{
		    if (resultset != null)
		    {
		    	try{ resultset.close();  } catch (Exception exception){exception.printStackTrace();}
		    }
			try{ if (statement != null) statement.close(); } catch (SQLException exc){}
		    closeConnection(conn);
		}

		// All rows are collected before the connection closes, so the enumeration stays usable
		// afterward; it is empty if the query failed.
		return vector.elements();
	}

    /**
	 * Object Persistence manager method that closes
	 * a database connection.
	 *
	 * @param conn	The database connection to close.
	 */
	public void closeConnection(Connection conn)
	{
		DBUtility.closeConnection(conn);
	}



	protected Connection getConnection()
		{
			 // Protected so subclasses can supply connections another way; every database method
			 // here gets its connection only through this call.
			 return DBUtility.getDBConnection();
		}

	/**
	 * Builds the job from the row's ID and TYPE, then copies the other columns onto it and onto a
	 * new Status. Returns null when the type cannot be mapped to a class or any step fails.
	 */
	protected CMJob convertResultRowToResource(ResultSet result)
	{
		CMJob res = null;
		
		try
		{
			long jobId = result.getLong( ID_COLUMN );
			String type = result.getString( TYPE_COLUMN );
			
			// Returns null for id 0 or an unmapped type, which leaves the rest of the row unread.
			res = createJobObject(jobId, type);
			
			if ( res != null )
			{
				res.setEmailAddress( result.getString( EMAILADDRESS_COLUMN ));
				res.setUserID( result.getString( UUID_COLUMN ));
				res.setWorkspace( result.getString( WORKSPACE_COLUMN ));
				res.setProjectId( result.getString( PROJECTID_COLUMN ));
				res.setTimeout( result.getInt( TIMEOUT_COLUMN ));
				
				Status status = new Status( jobId, type );
				status.setState( result.getInt( STATE_COLUMN ));
				status.setStatus( result.getString( STATUS_COLUMN ));
				status.setStartDate( result.getLong( STARTDATE_COLUMN ));
				status.setEndDate( result.getLong( ENDDATE_COLUMN ));
				status.setFrequency( result.getInt( FREQUENCY_COLUMN ));
				status.setDependency( result.getLong( DEPENDENCY_COLUMN ));
				status.setLastUpdated( result.getLong( LASTUPDATED_COLUMN ));
				status.setLastCompleted( result.getLong( LASTCOMPLETED_COLUMN ));
				status.setReturnCode( result.getInt( RETURNCODE_COLUMN ));
                status.setAbort( result.getInt( ABORT_COLUMN ));
				
				res.setStatus( status );

				Properties properties = null;
				ObjectInputStream oisData = null;
				// Depending on the driver, the column can come back as a Blob or a byte array; a
				// null value or zero length leaves the job's properties unset.
				Object parmsBlob = result.getObject( PARAMETERS_COLUMN );
				if(parmsBlob instanceof java.sql.Blob)
				{
					Blob blob = (Blob)parmsBlob;
					if ( blob.length() > 0L )
					{		
						InputStream bis = blob.getBinaryStream();
						if ( bis != null )
							oisData = new ObjectInputStream( bis );
					}		
				}
				else if(parmsBlob!=null)
				{
					// Any other non-null type fails this cast, and the catch below discards the
					// job.
					byte[] parmBytes = (byte[]) parmsBlob;
					if ( parmBytes.length>0 )
                    {
						ByteArrayInputStream bais = new ByteArrayInputStream( parmBytes );
						oisData = new ObjectInputStream( bais );
                    }
				}
				
				if ( oisData!=null )
					{
					// The stored bytes must hold a serialized Properties object, as add and update
					// write them.
					properties = (Properties)oisData.readObject();
					res.setProperties( properties );
					}
			}

		}
		catch(Exception exc)
		{
            exc.printStackTrace();
			// Any failure discards the partly filled job, so callers never get a job missing its
			// status.
			res = null;
		}
		return res;
	}

	public void updateStatus(CMJob resource, int state) {
		if(resource==null) {
			return;
		}
        // Sets the state in memory first, so the status write below stores it.
        resource.setState(state);
		updateStatus(resource);
	}
	
	/**
	 * Writes only the columns in updateStatusSQLString; a null job or a missing connection returns
	 * without writing.
	 */
	public void updateStatus(CMJob res)
	{
		if(res==null)
		{
			return;
		}
		
		Status status = res.getStatus();
		
		Connection conn = getConnection();
		if ( conn == null )
		{
			return;
		}
		
		PreparedStatement statement = null;
		try
		{
			statement = conn.prepareStatement( this.updateStatusSQLString );
			// The job id goes to the WHERE clause, after the ten SET values.
			statement.setLong( 11, res.getJobID() );
			
			statement.setInt( 1, status.getState() );
			if ( status.getStatus() != null )
			{
				statement.setString( 2, status.getStatus() );
			}
			else
			{
				statement.setNull( 2, java.sql.Types.VARCHAR );
			}
			statement.setLong( 3, status.getStartDate() );
			statement.setLong( 4, status.getEndDate() );
			statement.setInt( 5, status.getFrequency() );
			statement.setLong( 6, status.getDependency() );
			statement.setLong( 8, status.getLastUpdated() );
			statement.setLong( 9, status.getLastCompleted() );
			statement.setInt( 10, status.getReturnCode() );
            statement.setInt( 7, status.getAbort() );

			statement.execute();
		}
		catch(Exception exc)
		{
            exc.printStackTrace();
		}
		finally
		{
			try{ if (statement != null) statement.close(); } catch (SQLException exc){}
			closeConnection(conn);
		}

		return;
	}
	
	/**
	 * Moves a job to state 1 only if its row is not already in state 1 and still carries the
	 * LASTUPDATED value held in memory. For example, two callers both read LASTUPDATED 500 and
	 * state 0. The first changes one row and gets true; the second finds state 1, changes no rows
	 * and gets false.
	 */
	public boolean updateToRunningStatus( CMJob res )
	{
		if ( res == null )
		{
			return false;
		}
		
		Connection conn = getConnection();
		if ( conn == null )
		{
			return false;
		}
		
		PreparedStatement statement = null;
		boolean bUpdated = false;
		try
		{
			statement = conn.prepareStatement( this.updateStateSQL );
			
			/* SET STATE to running */
			statement.setInt( 1, 1 );
			
			/* AND ID */
			statement.setLong( 2, res.getJobID() );
			
			/* AND LASTUPDATED */
			Status status = res.getStatus();
			statement.setLong( 3, status.getLastUpdated() );
			
			// True only if exactly one row matched; a changed LASTUPDATED also gives 0 rows and
			// false. LASTUPDATED itself is not changed by this statement.
			bUpdated = (statement.executeUpdate() == 1);
			if ( bUpdated )
			{
				// The in-memory state is changed only after the database accepted the change.
				res.setState(CMJob.STATE_RUNNING);
			}
		}
		catch ( SQLException exc )
		{
            exc.printStackTrace();
		}
		finally
		{
			try{ if (statement != null) statement.close(); } catch (SQLException exc){}
			closeConnection(conn);
		}
		
		return bUpdated;
	}
	
	/**
	 * Checks the type against the map before taking a counter value, so an unknown type returns
	 * null without consuming an id.
	 */
	public static CMJob createNewJobObject(String type)
	{
		if(type==null || type.length()==0) {
			return null;
		}
		
		String jobClassName = jobNameToClassNameMap.getProperty(type);
		if(jobClassName==null) {
			return null;
		}
		
		jobClassName = jobClassName.trim();
		if(jobClassName.length()==0) {
			return null;
		}
		
		// The id is the current time in milliseconds plus a counter that rises on every call, so
		// two calls in the same millisecond get different ids. For example, time 1000 with the
		// counter going from 4 to 5 gives 1005. The time and counter are read together under the class lock.
		long uniqueId;
		synchronized (CMJobManager.class) {
			uniqueJobCounter++;
			uniqueId = System.currentTimeMillis() + uniqueJobCounter;
		}
		
		return createJobObject(uniqueId, type);
	}
	
	/**
	 * The mapped class needs a public constructor taking a java.lang.Long, because getConstructor
	 * finds only public ones. A missing class, a missing constructor, or a class that is not a
	 * CMJob is printed and gives null.
	 */
	public static CMJob createJobObject(long jobId, String type)
	{
		if(jobId==0 || type==null || type.length()==0) {
			return null;
		}
		
		String jobClassName = jobNameToClassNameMap.getProperty(type);
		if(jobClassName==null) {
			return null;
		}
		
		jobClassName = jobClassName.trim();
		if(jobClassName.length()==0) {
			return null;
		}
		
		CMJob jobObj = null;
		
		try {
			Class jobClass = Class.forName(jobClassName);
			// Resolves to Long.class, so an int or long constructor would not match.
			Class[] args = {Class.forName("java.lang.Long")};    
			Constructor ctor = jobClass.getConstructor(args);  
			Long longJobId = new Long(jobId);
			jobObj = (CMJob)ctor.newInstance(longJobId);
		} catch(Exception exc) {
            System.out.println("Internal Error: Could not create class for " + type + ": " + exc);
		}
		
		return jobObj;
	}
	
	/**
	 * Returns the id of one job for the context's workspace and project whose state is below 3, or
	 * 0 if there is none or no connection. With no ORDER BY, which match comes first is up to the
	 * database. A null workspace or project id is appended as the text null inside the quotes.
	 */
	public static long findWorkspaceJobDependency(Cmcontext context) {
		String workspace = context.getCurrentWorkspaceName();
		String projectId = context.getProjectId();
		// A new instance also makes sure the type map is loaded before rows are converted.
		CMJobManager manager = new CMJobManager();
		StringBuffer queryString = new StringBuffer();
		queryString.append(" where ");
		queryString.append("WORKSPACE='").append(escapeQuotes(workspace)).append("'").append(" AND ");
		queryString.append("PROJECTID='").append(escapeQuotes(projectId)).append("'").append(" AND ");
		queryString.append("STATE < ").append(3);
		long jobId = 0;
		Enumeration enums = manager.findResourcesByQueryString(queryString.toString());
		if(enums!=null && enums.hasMoreElements()) {
			CMJob jobObj = (CMJob)enums.nextElement();
			jobId = jobObj.getJobID();
		}
		return jobId;
	}
	
	/**
	 * Returns the first job of type crawl for the context's project, in any state. Returns null
	 * when none matches, when its type cannot be built, or when no connection is available.
	 */
	public static CMJob findCrawlerForProject(Cmcontext context) {
		CMJob jobObj = null;
		String projectId = context.getProjectId();
		CMJobManager manager = new CMJobManager();
		StringBuffer queryString = new StringBuffer();
		queryString.append(" where ");
		queryString.append("TYPE='crawl'").append(" AND ");
		queryString.append("PROJECTID='").append(escapeQuotes(projectId)).append("'");
		Enumeration enums = manager.findResourcesByQueryString(queryString.toString());
		if(enums!=null && enums.hasMoreElements()) {
			jobObj = (CMJob)enums.nextElement();
		}
		return jobObj;
	}
}
