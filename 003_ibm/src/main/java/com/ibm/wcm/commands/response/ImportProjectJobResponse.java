package com.ibm.wcm.commands.response;

import com.ibm.wcm.utils.UIUtility;

import java.io.PrintWriter;

public class ImportProjectJobResponse extends BackgroundResponse implements ImportProjectResponse {
  public ImportProjectJobResponse(String worker, UIUtility util, PrintWriter writer){
    super(worker, util, writer);
  }

  public void setTitle( String title ) {}

  /**
   * Reports the number of resources imported during the completion
   * of the job.
   *
   * @param resourcesImported The number of imported resources.
   */
  public void setResourcesImported(int resourcesImported){
    String actualMsg = "totalImported," + resourcesImported;

    writer.println( actualMsg );
    setStatus(actualMsg);
  }

  /**
   * Reports a resource was successfully imported.
   *
   * @param resource The name of the resource.
   */
  public void resourceImported(String resource){
    String actualMsg = "importedColon," + resource;

    writer.println( actualMsg );
    writer.flush();
  }

  /**
   * Reports that a resource was not imported due to a fatal error.
   *
   * @param resource The name of the resource.
   */
  public void resourceNotImportedError(String resource){
    String actualMsg = "importedErrorColon," + resource;

    writer.println( actualMsg );
    writer.flush();
  }

  /**
   * Reports that a resource was not imported because the imported
   * resource is already up-to-date.
   *
   * @param resource The name of the resource.
   */
  public void resourceNotImportedUpToDate(String resource){
    String actualMsg = "importedUpToDateColon," + resource;

    writer.println( actualMsg );
    writer.flush();
  }

  /**
   * Reports that a resource was not imported due to a lock conflict.
   *
   * @param resource The name of the resource.
   */
  public void resourceNotImportedLocked(String resource){
    String actualMsg = "importedLockedResourceColon," + resource;

    writer.println( actualMsg );
    writer.flush();
  }

  /**
   * Reports resourceRegistration.
   *
   * @param projectFile parameter resource.
   */
  public void resourceRegistered(String projectFile){
    String actualMsg = "registeredResourceColon," + projectFile;

    writer.println( actualMsg );
    writer.flush();
    setStatus(actualMsg);
  }

  /**
   * Reports resourceRegistration failure.
   *
   * @param projectFile parameter resource.
   */
  public void resourceNotRegistered(String projectFile){
    String actualMsg = "resourceRegistrationError," + projectFile;

    writer.println( actualMsg );
    writer.flush();
  }

  /**
   * Reports authorConfigProcessed.
   *
   * @param resource parameter resource.
   */
  public void authorConfigProcessed( String resource ){
    String msg = "authorConfigProcessed," + resource;

    writer.println( msg );
    writer.flush();
    setStatus(msg);
  }

  // delete workspace

  /**
   * parameter bean name before mapping
   *
   * @param beanName String
   * @param collection String
   */
  public void cleaningOutCollectionStarted( String beanName, String collection ) {
    String collName = utility.getString( beanName );

    if ( collName == null  ) {
      collName = collection;
    }

    String msg = "cleanoutResCol," + collName;

    writer.println( msg );
    writer.flush();
    setStatus(msg);
  }
  // Reports the workspace delete operation has finished.
  public void deleteWorkspaceFinished(String workspace){
    String actualMsg = "deleteWorkspaceFinish," + workspace;

    writer.println( actualMsg );
    writer.flush();
    setStatus(actualMsg);
  }

  // Reports started to delete workspace
  public void deleteWorkspaceStarted(String workspace){
    String actualMsg = "deleteWorkspaceStart," + workspace;

    writer.println( actualMsg );
    writer.flush();
    setStatus(actualMsg);
  }

  /**
   * Reports problem deleting target resource.
   *
   * @param resource The name of the targeted resource.
   */
  public void genericDeleteError(String resource){
    String msg = "deleteResourceErrorGeneric," + resource;

    writer.println( msg );
    writer.flush();
    setStatus(msg);
  }

  // delete project operations

  // Reports started to delete project
  public void deleteProjectStarted(String project){
    String actualMsg = "deleteProjectStart," + project;

    writer.println( actualMsg );
    writer.flush();
    setStatus(actualMsg);
  }
  // Reports the project delete operation has finished.
  public void deleteProjectFinished(String project){
    String actualMsg = "deleteProjectFinish," + project;

    writer.println( actualMsg );
    writer.flush();
    setStatus(actualMsg);
  }

  // Reports started to delete edition
  public void deleteEditionStarted(String edition){
    String actualMsg = "deleteEditionStart," + edition;

    writer.println( actualMsg );
    writer.flush();
    setStatus(actualMsg);
  }

  // Reports Edition delete operation has finished.
  public void deleteEditionFinished(String edition){
    String actualMsg = "deleteEditionFinish," + edition;

    writer.println( actualMsg );
    writer.flush();
    setStatus(actualMsg);
  }

  /**
   * Reports that the target resource is an additional project used
   * as part of the current project.
   *
   * @param resource The name of the targeted resource.
   */
  public void deleteProjectResource(String resource){
    String actualMsg = "deleteProjectAdditional," + resource;

    writer.println( actualMsg );
    writer.flush();
    setStatus(actualMsg);
  }

}
