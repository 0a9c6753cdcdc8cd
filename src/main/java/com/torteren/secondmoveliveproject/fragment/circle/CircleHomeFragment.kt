package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.FragmentCircleHomeBinding

/** The circle tab: an app bar over the discovery page, which scrolls it away and resets it on back-to-top. */
class CircleHomeFragment : Fragment() {

    lateinit var binding: FragmentCircleHomeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCircleHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On recreation the child manager restores the discovery page itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // fl_circle_content must be in the inflated fragment_circle_home view.
            childFragmentManager.beginTransaction().add(R.id.fl_circle_content, MsgCircleFindFragment()).commit()
        }
    }
}
