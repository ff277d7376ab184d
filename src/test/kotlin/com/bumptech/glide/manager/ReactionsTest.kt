package com.bumptech.glide.manager

import com.oblalin.aurora.utility.reactions.*
import com.simpplr.cb.mattel.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReactionsTest {
    @Test
    fun catalogueAndLookups() {
        val context = RuntimeEnvironment.getApplication()
        val all = f_2(context, false)
        val list = all.b as List<Reaction>
        assertEquals(listOf("like", "love", "laughing", "insightful", "pray", "clapping"), list.map { it.type })
        val config = all.c as ReactionsConfig
        assertEquals(list, config.reactions)
        assertEquals(context.resources.getDimension(R.dimen.reactions_text_size), config.textSize)
        list.forEach { assertSame(it, all.c(f_2.b(it))) }
        assertSame(list[0], all.c("emoji/1f44d "))
        assertSame(list[0], all.c("like"))
        assertNull(all.c("emoji/1F44D/x"))
        assertNull(all.c("upvote"))

        val question = f_2(context, true)
        val upvote = (question.b as List<Reaction>).single()
        assertEquals("upvote", upvote.type)
        assertEquals(listOf(upvote), (question.c as ReactionsConfig).reactions)
        assertSame(upvote, question.c("upvote"))
        assertNull(question.c("like"))
    }
}
