/*
 * Downloads a PDF by name and displays it. onAttach takes the host activity as BaseContract for
 * its brand color and FileRepository. onViewCreated starts the download, and on success saves the
 * response to a file and loads it into pdfView. Both the success and failure callbacks hide the
 * progress bar. onResume sets the activity title from the arguments, and onDestroyView cancels the
 * download job.
 */
package com.ralvevex.app13283.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.component.network.repository.FileRepository
import com.ralvevex.app13283.util.saveResponseToFile
import java.io.File
import kotlinx.android.synthetic.main.fragment_pdf_view.view.*
import kotlinx.coroutines.Job

class PdfViewFragment : Fragment() {

    private lateinit var menuController: BaseContract
    private lateinit var fileRepository: FileRepository
    private var downloadFileJob: Job? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BaseContract; otherwise this cast throws
        // ClassCastException.
        menuController = activity as BaseContract
        fileRepository = menuController.fileRepository
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.progressBar.setColor(menuController.brandColor)

        // Arguments must come from newInstance; without them or the file name, this throws
        // NullPointerException.
        val pdfFileName = arguments!!.getString(PDF_FILE_NAME_EXTRA)!!

        // The returned Job is kept so onDestroyView can cancel the download when the view goes
        // away.
        downloadFileJob = fileRepository.downloadFile(pdfFileName, Job(), { response ->
            val fileName = BUSINESS_TERMS_OF_USE_PDF
            val pathFile = saveResponseToFile(context!!, fileName, response)
            val file = File(pathFile!!)
            this.view!!.pdfView.fromFile(file)
                .load()

            this.view!!.progressBar.visibility = View.GONE
        }, { _, _ ->
            this.view!!.progressBar.visibility = View.GONE
        })
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume so the title is applied again when the user returns to this screen.
        activity?.title = arguments?.getString(TITLE_EXTRA)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        downloadFileJob?.cancel()
    }

    companion object {

        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        val TAG: String = PdfViewFragment::class.java.simpleName

        fun newInstance(pdfFileName: String, title: String): PdfViewFragment {
            val fragment = PdfViewFragment()
            val bundle = Bundle()
            bundle.putString(PDF_FILE_NAME_EXTRA, pdfFileName)
            bundle.putString(TITLE_EXTRA, title)
            fragment.arguments = bundle
            return fragment
        }

        const val BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf"
    }
}
