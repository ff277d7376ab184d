package com.oblalin.aurora.sfcore.navigation_drawer.A_Home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.social.SocialCampaignFragment
import com.simpplr.cb.mattel.R

class Home_BaseActivity : AppCompatActivity() {
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_base)
        toolbar = findViewById(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.home_container, SocialCampaignFragment()).commit()
        }
    }

    fun showBackNavigation() {
        toolbar.setNavigationIcon(R.drawable.home_ic_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }
}
