package com.bytedance.em.lib.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

abstract class NavigationFragment<T:ViewDataBinding>:Fragment() {

    protected lateinit var navController: NavController
    protected lateinit var binding:T
    private var isCreated = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs once per fragment instance, not on each view recreation.
        if (!isCreated) {
            navController = NavHostFragment.findNavController(this)
            setBackCallback()
            onFragmentCreated(view,savedInstanceState)
        }
        isCreated = true
    }

    abstract fun onFragmentCreated(view: View, savedInstanceState: Bundle?)
    abstract fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): T


    @Deprecated("子类不要直接调用onCreateView",ReplaceWith("getFragmentBinding()"))
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // After the first creation the existing binding root is returned again, so the same view
        // object and its state are reused.
        return if (isCreated) {
            binding.root
        } else {
            binding = getFragmentBinding(inflater, container, savedInstanceState)
            binding.root
        }
    }

    open fun onBackPressed() {
        // Finishes the activity when there is no destination left to pop.
        if(!navController.navigateUp()) {
            requireActivity().finish()
        }
    }

    private fun setBackCallback() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }
        // Bound to the fragment's lifecycle, not the first view's: it is set up only once, so it
        // must outlive the view destroyed while another destination is shown. It is active while
        // the fragment is started and removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }
}
