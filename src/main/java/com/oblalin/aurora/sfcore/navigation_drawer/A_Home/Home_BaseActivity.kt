/*
 * Single host activity that picks its first screen from the "screen" extra and passes all the
 * intent's extras to that fragment as its arguments. The fragment is added only on a fresh start,
 * because after recreation the fragment manager restores it, and adding again would stack a second
 * copy. showBackNavigation lets a hosted screen show a back arrow that runs the activity's back
 * handling.
 */
package com.oblalin.aurora.sfcore.navigation_drawer.A_Home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.social.SocialCampaignFragment
import com.oblalin.aurora.feed.ui.reply.ReplyFragment
import com.oblalin.aurora.sfcore.contentdetail.event.EventDetailFragment
import com.oblalin.aurora.sfcore.navigation_drawer.feed.FeedFragment
import com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files.SiteFilesFragment
import com.oblalin.aurora.sfcore.search.fragments.SearchFragment
import com.oblalin.aurora.zeus.navigation_drawer.People.PeopleFragment
import com.simpplr.cb.mattel.R

class Home_BaseActivity : AppCompatActivity() {
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_base)
        // Must be set before showBackNavigation is called.
        toolbar = findViewById(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        if (savedInstanceState == null) {
            // The screen that the "screen" extra names, with the intent's extras as its arguments.
            val screen = when (intent.getStringExtra("screen")) {
                "search" -> SearchFragment()
                "event" -> EventDetailFragment()
                "reply" -> ReplyFragment()
                "feed" -> FeedFragment()
                "files" -> SiteFilesFragment()
                "people" -> PeopleFragment()
                else -> SocialCampaignFragment()
            }
            // Each screen reads its own keys from these: ReplyFragment needs "feedId", and
            // EventDetailFragment needs "eventId". An unknown or missing screen value gives
            // SocialCampaignFragment.
            screen.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.home_container, screen).commit()
        }
    }

    fun showBackNavigation() {
        toolbar.setNavigationIcon(R.drawable.home_ic_back)
        // Routes the arrow through the activity's back handling, the same as the system back
        // action.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }
}
