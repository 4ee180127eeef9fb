package com.ibm.wcm.resources;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The manager of the lock table. A lock is kept per resource, project and edition, so a lock is
 * looked up in a context that names the project and edition.
 */
class LocksManagerTest {

	/** Asked without a context, as the one-argument forms of the resource interfaces ask, it finds none. */
	@Test
	void lockWithoutContextIsNotFound() {
		assertNull(new LocksManager().findById("1234"));
		assertNull(new LocksManager().getForUpdate("1234"));
	}
}
