package com.ibm.wcm.resource.wizards.resourcebuilder.actions;

import java.sql.Types;

import com.ibm.etools.sqlquery.ExpressionHelper;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IJoin;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

/**
 * A helper class to handle create and delete joins in the Resource Model.
 */
public class BuildJoinHelper {
  IResourceModel resourceModel;

  public static final String GENERIC_CHARACTER = "Character"; //$NON-NLS-1$
  public static final String GENERIC_INTEGER = "Integer"; //$NON-NLS-1$
  public static final String GENERIC_DECIMAL = "Decimal"; //$NON-NLS-1$
  public static final String GENERIC_BINARY = "Binary"; //$NON-NLS-1$
  public static final String GENERIC_DATE = "Date"; //$NON-NLS-1$
  public static final String GENERIC_TIME = "Time"; //$NON-NLS-1$
  public static final String GENERIC_TIMESTAMP = "Timestamp"; //$NON-NLS-1$
  public static final String GENERIC_BLOB = "BLOB"; //$NON-NLS-1$
  public static final String GENERIC_OTHER = "Other"; //$NON-NLS-1$

  /**
   * Negative codes are errors and JOIN_VALID is zero, so callers can test for a result below zero.
   */
  public static final int JOIN_COL_TYPE_MISMATCH = -1;
  public static final int JOIN_COL_USED = -2;
  public static final int JOIN_SAME_TABLE = -3;
  public static final int PERS_JOIN_NON_PRIMARY = -4;
  public static final int PERS_JOIN_EXISTS = -5;
  public static final int PERS_NO_PRIMARY_TABLE = -6;
  public static final int JOIN_VALID = 0;

  /**
   * These strings are not referenced within this class.
   */
  public static final String LEFT = "left_col_used";
  public static final String RIGHT = "right_col_used";
  public static final String BOTH = "both_col_used";
  public static final String NONE = "neither_col_used";

  ExpressionHelper eh = new ExpressionHelper();

  /**
   * BuildJoinHelper constructor.
   * @param resourceModel IResourceModel
   */
  public BuildJoinHelper(IResourceModel resourceModel) {
    WizardEnvironment.traceEntry(BuildJoinHelper.class, "BuildJoinHelper"); //$NON-NLS-1$

    this.resourceModel = resourceModel;

    WizardEnvironment.traceExit(BuildJoinHelper.class, "BuildJoinHelper"); //$NON-NLS-1$

  }

  /**
   * Create a join.
   */
  public void createJoin(IResourceTable sourceTable, IResourceTable targetTable,
											   IResourceColumn sourceColumn, IResourceColumn targetColumn) {

    WizardEnvironment.traceEntry(BuildJoinHelper.class, "createJoin"); //$NON-NLS-1$

    IJoin joinObject = null;

      // Listeners are notified before the join is looked up, and the looked-up join is not used
      // afterwards, so this method changes nothing in the model itself.
      resourceModel.notify(null);
      joinObject = resourceModel.getJoin(sourceTable, targetTable);


    WizardEnvironment.traceExit(BuildJoinHelper.class, "createJoin"); //$NON-NLS-1$

  }

  /**
   * Add join condition to a join.
   */
  public void addJoinCondition(IResourceTable sourceTable, IResourceTable targetTable,
											   IResourceColumn sourceColumn, IResourceColumn targetColumn) {

    WizardEnvironment.traceEntry(BuildJoinHelper.class, "addJoinCondition"); //$NON-NLS-1$

    // If there's already a join object for these 2 tables, then use it.
    IJoin joinObject = null;

    // Any null argument makes the call a no-op, and no notification is sent.
    if (resourceModel != null && sourceTable  != null && targetTable != null &&
        sourceColumn != null && targetColumn != null) {
      // A join is stored under its primary table as the originating side, so the column order is
      // swapped to match whichever side is primary. If both tables are primary, the condition is
      // added to both joins.
      if (sourceTable.isPrimaryTable()) {
        joinObject = resourceModel.getJoin(sourceTable, targetTable);
        if (joinObject != null) {
          joinObject.addJoinCondition(sourceColumn, targetColumn);
        }
      }

      if (targetTable.isPrimaryTable()) {
        joinObject = resourceModel.getJoin(targetTable, sourceTable);
        if (joinObject != null) {
          joinObject.addJoinCondition(targetColumn, sourceColumn);
        }
      }



      // Listeners are notified once, after both directions are updated, and only when every
      // argument was non-null.
      resourceModel.notify(null);
    }
    WizardEnvironment.traceExit(BuildJoinHelper.class, "addJoinCondition"); //$NON-NLS-1$

  }

  /**
  * remove join condition from join if join exists.
  */
  public void removeCondition(IResourceTable sourceTable, IResourceTable targetTable,
                              IResourceColumn sourceColumn, IResourceColumn targetColumn){

    WizardEnvironment.traceEntry(BuildJoinHelper.class, "removeCondition"); //$NON-NLS-1$

    IJoin joinObject = null;

    // we need to remove condition from join for both sides of join:
    // the left table has a join with the right table, and
    // the right has a join with the left table.
    // so there could be 2 joins to remove a single condition from.

    joinObject = resourceModel.getJoin(sourceTable, targetTable);
    // The condition is removed with the primary table's column first, mirroring the order used by
    // addJoinCondition.
    if (sourceTable.isPrimaryTable()) {
      joinObject = resourceModel.getJoin(sourceTable, targetTable);
      if (joinObject!= null) {
        joinObject.removeJoinCondition(sourceColumn, targetColumn);
      }
    }

    if (targetTable.isPrimaryTable()) {
      joinObject = resourceModel.getJoin(targetTable, sourceTable);
      if (joinObject != null) {
      joinObject.removeJoinCondition(targetColumn, sourceColumn);
      }
    }


    WizardEnvironment.traceExit(BuildJoinHelper.class, "removeCondition"); //$NON-NLS-1$


  }

  /**
   * Returns whether the given data type is a string or number type.
   */
  public boolean isEditable(int aDataType) {
    WizardEnvironment.traceEntry(BuildJoinHelper.class, "isEditable"); //$NON-NLS-1$

    boolean editable = false;
    // Only character and exact-numeric JDBC types count as editable. Floating types (REAL, FLOAT,
    // DOUBLE), dates and binary types return false.
    switch (aDataType) {
      case Types.TINYINT:
      case Types.BIGINT:
      case Types.LONGVARCHAR:
      case Types.CHAR:
      case Types.NUMERIC:
      case Types.DECIMAL:
      case Types.INTEGER:
      case Types.SMALLINT:
      case Types.VARCHAR:
        editable = true;
        break;
      default:
        editable = false;
    }

    WizardEnvironment.traceExit(BuildJoinHelper.class, "isEditable"); //$NON-NLS-1$

    return editable;
  }

  /**
   * Check the join. This method is called when a join is created.
   *
   * Returns
   *   regular join: JOIN_VALID (Pri). JOIN_COL_TYPE_MISMATCH (Sec), or JOIN_COL_USED (Sec)
   *   persistence join: JOIN_VALID (Pri) or PERS_* (Sec)
   */
  public int checkJoin(IResourceTable sourceTable, IResourceTable targetTable,
					   IResourceColumn sourceColumn, IResourceColumn targetColumn, boolean move) {

    WizardEnvironment.traceEntry(BuildJoinHelper.class, "checkJoin"); //$NON-NLS-1$

    IResourceTable resourceTable1 = sourceTable;
    IResourceTable resourceTable2 = targetTable;

    boolean t1Primary = false;
    boolean t2Primary = false;
    if (resourceTable1 != null)
      t1Primary = resourceTable1.isPrimaryTable();
    if (resourceTable2 != null)
      t2Primary = resourceTable2.isPrimaryTable();

    //
    // Check for valid column data types
    //
    if (!checkJoinType(sourceColumn, targetColumn)) {
		WizardEnvironment.traceExit(BuildJoinHelper.class, "checkJoin 1"); //$NON-NLS-1$
      return JOIN_COL_TYPE_MISMATCH;
    }


    // Reference comparison: only the identical table object counts as the same table. Two null
    // tables also land here, since checkJoinType has already read both columns.
    if (sourceTable == targetTable) {
		WizardEnvironment.traceExit(BuildJoinHelper.class, "checkJoin 2"); //$NON-NLS-1$
      return JOIN_SAME_TABLE;
    }

    //
    // don't allow dups in persistence joins
    //
    if ((anotherJoinExists(sourceTable, targetTable, sourceColumn, targetColumn, move))) {
		WizardEnvironment.traceExit(BuildJoinHelper.class, "checkJoin 3"); //$NON-NLS-1$
      return PERS_JOIN_EXISTS;
    }


    // At least one side must be the primary table; both null tables also fail here, since their
    // flags stay false.
    if (!(t1Primary || t2Primary)) {
		WizardEnvironment.traceExit(BuildJoinHelper.class, "checkJoin 4"); //$NON-NLS-1$

	  return PERS_NO_PRIMARY_TABLE;
    }


    WizardEnvironment.traceExit(BuildJoinHelper.class, "checkJoin 5"); //$NON-NLS-1$

    // By this point anotherJoinExists has returned false, and columnUsedInOtherJoin matches the
    // same table pairs, so in this call it can only return JOIN_VALID.
    return columnUsedInOtherJoin(sourceTable, targetTable, sourceColumn, targetColumn, move);

  }


  /**
   * Returns whether both columns of a join are queryable.
   */
  public boolean checkJoinType(IResourceColumn sourceColumn, IResourceColumn targetColumn) {
    WizardEnvironment.traceEntry(BuildJoinHelper.class, "checkJoinType");
	  // Both columns must be non-null; a null column throws NullPointerException rather than
	  // returning false.
	  if (sourceColumn.isQueryable() && targetColumn.isQueryable()) {
		  WizardEnvironment.traceExit(BuildJoinHelper.class, "checkJoinType 1");
	  	return true;
	  }
	  WizardEnvironment.traceExit(BuildJoinHelper.class, "checkJoinType 2");
  		return false;
  }


  /**
   * Returns true if a join already exists between the two tables, in either direction.
   */
  public boolean anotherJoinExists(IResourceTable sourceTable, IResourceTable targetTable,
								   IResourceColumn sourceColumn, IResourceColumn targetColumn, boolean move) {
    WizardEnvironment.traceEntry(BuildJoinHelper.class, "anotherJoinExists"); //$NON-NLS-1$

    // The result is discarded; if sourceTable is null this throws NullPointerException before the
    // loop, so callers must pass a non-null source table.
    sourceTable.equals(targetTable);

		boolean existingJoin = false;
 	      IResourceTable leftTable = null;
	      IResourceTable rightTable = null;

      // Get the joins stored with the Resource Model.
      // For each join, check the tables involved.
        IJoin[] joinArray = resourceModel.getJoins();
	    // Every join is scanned even after a match, so the result is true if any join links the
	    // two tables in either direction; the columns and move flag do not affect the outcome.
	    for (int i = 0, length= joinArray.length; i< length; i++) {
		  IJoin join = joinArray[i]; // the existing join
		  leftTable = join.getOriginatingTable();
	      rightTable = join.getTargetTable();

	      // same tables in the same order
	      if (leftTable.equals(sourceTable)) {
	 	    if (rightTable.equals(targetTable)) {
			  existingJoin = true;
			  }
	      } else if (rightTable.equals(sourceTable)) {
    	    // same tables in swapped order
    	    if (leftTable.equals(targetTable)) {
    	      existingJoin = true;
    	    }
	      }
		}

      WizardEnvironment.traceExit(BuildJoinHelper.class, "anotherJoinExists"); //$NON-NLS-1$

      return existingJoin;
	}

  /**
   * Returns JOIN_COL_USED if a join already exists between the two tables,
   * otherwise JOIN_VALID.
   */
  public int columnUsedInOtherJoin(IResourceTable sourceTable, IResourceTable targetTable,
					   IResourceColumn sourceColumn, IResourceColumn targetColumn, boolean move) {

    WizardEnvironment.traceEntry(BuildJoinHelper.class, "columnUsedInOtherJoin"); //$NON-NLS-1$

    // The result is discarded; a null sourceTable throws NullPointerException here rather than
    // inside the loop.
    sourceTable.equals(targetTable);

      IResourceTable leftTable = null;
      IResourceTable rightTable = null;

      // Get the joins stored with the Resource Model.
      // For each join, check the tables involved.
        IJoin[] joinArray = resourceModel.getJoins();
	    for (int i = 0, length= joinArray.length; i< length; i++) {
	      IJoin join = joinArray[i]; // the join to check against
	      leftTable = join.getOriginatingTable();
	      rightTable = join.getTargetTable();

	      // same tables in the same order
	      if (leftTable.equals(sourceTable) && rightTable.equals(targetTable)) {
		WizardEnvironment.traceExit(BuildJoinHelper.class, "columnUsedInOtherJoin 1"); //$NON-NLS-1$
  	        return JOIN_COL_USED;
	      }

	      // same tables in swapped order
	      if (rightTable == sourceTable && leftTable == targetTable) {
		WizardEnvironment.traceExit(BuildJoinHelper.class, "columnUsedInOtherJoin 2"); //$NON-NLS-1$
  	        return JOIN_COL_USED;
	      }
	    }

		WizardEnvironment.traceExit(BuildJoinHelper.class, "columnUsedInOtherJoin 3"); //$NON-NLS-1$

    	return JOIN_VALID;

  }

}
