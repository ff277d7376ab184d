/*
 * Declares ContentRepository as a Repository subclass that adds no members of its own.
 */
package com.oblalin.aurora.zeus.repository

import repos.Repository

class ContentRepository : Repository(25)
