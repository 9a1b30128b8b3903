/*
 * Displays the home page in a WebView, loading each local file path that the shared
 * DashboardViewModel publishes. The view model is scoped to the hosting activity, so the fragment
 * also receives a path posted before it was created.
 */
package com.telsavia.huebermedia.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.telsavia.huebermedia.allbook.AllBookDashboardObserver
import com.telsavia.huebermedia.databinding.FragmentHomeBinding

/**
 * Shows the home page whose local path DashboardActivity publishes on homeWebViewUrl.
 */
class HomeFragment : Fragment() {

    private lateinit var binding: FragmentHomeBinding
    private val dashboardViewModel: DashboardViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page is a file under filesDir/root/html, which the WebView reads only with file
        // access allowed.
        binding.webView.settings.allowFileAccess = true
        dashboardViewModel.homeWebViewUrl.observe(viewLifecycleOwner, AllBookDashboardObserver({ path: String ->
            binding.webView.loadUrl("file://$path")
        }, 2))
    }

    companion object {
        @JvmStatic
        fun onDashboardDataChanged(callback: (Any?) -> Unit, value: Any?) {
            callback.invoke(value)
        }
    }
}
