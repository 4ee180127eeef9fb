package scratch;

import org.junit.jupiter.api.Test;
import server.SharedServer;

class ScratchTest {
	@Test
	void t() throws Exception {
		SharedServer.inWebApp(() -> {
			javax.sql.DataSource ds = (javax.sql.DataSource) new javax.naming.InitialContext().lookup("java:comp/env/jdbc/wcm");
			try (java.sql.Connection c = ds.getConnection()) {
				System.out.println("SCRATCH default user " + c.getMetaData().getUserName());
			}
			try (java.sql.Connection c = ds.getConnection("APP", "x")) {
				System.out.println("SCRATCH APP user " + c.getMetaData().getUserName());
			} catch (Throwable t) { System.out.println("SCRATCH failed " + t); }
			return null;
		});
	}
}
