/*
 * Shows a PDF document with a title on its own screen: start packs the file name and title into an
 * Intent, and onCreate reads them back and hosts a PdfViewFragment built from them.
 */
package com.ralvevex.app13283.flow.about.policies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseActivity
import com.ralvevex.app13283.fragment.PdfViewFragment

class PoliciesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_policies_screen)
        // A missing extra becomes an empty string rather than null, so the fragment is always
        // created.
        val pdfFileName = this.intent.getStringExtra(PDF_FILE_NAME_EXTRA) ?: ""
        val title = this.intent.getStringExtra(TITLE_EXTRA) ?: ""

        // This runs on every creation, so a fresh fragment replaces any restored one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PdfViewFragment.newInstance(pdfFileName, title), PdfViewFragment.TAG)
            .commitAllowingStateLoss()
    }

    companion object {

        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        fun start(context: Context, pdfFileName: String, title: String) {
            val intent = Intent(context, PoliciesActivity::class.java)
            intent.putExtra(PDF_FILE_NAME_EXTRA, pdfFileName)
            intent.putExtra(TITLE_EXTRA, title)
            context.startActivity(intent)
        }
    }
}
