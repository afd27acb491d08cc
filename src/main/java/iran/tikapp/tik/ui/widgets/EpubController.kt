/*
 * Overlays an EPUB reader with a top bar and a bottom bar that slide in and out. Each constructor
 * inflates the layout, binds the child views, loads four slide animations and then hides the bars,
 * so every new controller starts hidden. attachToEpubReader supplies the activity the back button
 * closes and adds the controller to the reader's parent. Clicks from the bound views all go to
 * onClick, and toggle switches between show and hide using the isShowing flag.
 */
package iran.tikapp.tik.ui.widgets

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.skytree.epub.ReflowableControl

import es.dmoral.toasty.Toasty

import iran.tikapp.tik.R

class EpubController : LinearLayout, View.OnClickListener {
    
    private lateinit var reader: ReflowableControl
    /**
     * Stays null until attachToEpubReader runs, so the back button does nothing before then.
     */
    private var activity: AppCompatActivity? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    //Views
    private lateinit var backButton: ImageView
    private lateinit var configButton: ImageView
    private lateinit var searchButton: ImageView
    private lateinit var contentsButton: ImageView
    private lateinit var pagesTv: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var topBar: LinearLayout
    private lateinit var bottomBar: LinearLayout

    //animations
    private lateinit var slideDownIn: Animation
    private lateinit var slideDownOut: Animation
    private lateinit var slideUpIn: Animation
    private lateinit var slideUpOut: Animation

    /**
     * The order matters: the layout must be inflated before setupViews calls findViewById, and the
     * animations must be loaded before hide starts them, or the lateinit fields throw.
     */
    fun init() {
        View.inflate(context, R.layout.layout_epub_controller, this)
        setupViews()
        setAnimations()
        hide()
    }

    private fun setupViews() {
        backButton = findViewById(R.id.epubController_back)
        configButton = findViewById(R.id.epubController_config)
        searchButton = findViewById(R.id.epubController_search)
        contentsButton = findViewById(R.id.epubController_contentTbl)
        bottomBar = findViewById(R.id.epubController_bottomBar)
        pagesTv = findViewById(R.id.epubController_pageTv)
        seekBar = findViewById(R.id.epubController_seekBar)
        topBar = findViewById(R.id.epubController_topBar)

        backButton.setOnClickListener(this)
        configButton.setOnClickListener(this)
        searchButton.setOnClickListener(this)
        contentsButton.setOnClickListener(this)
        pagesTv.setOnClickListener(this)
        seekBar.setOnClickListener(this)
    }

    private fun setAnimations() {
        slideDownIn = AnimationUtils.loadAnimation(context, R.anim.slide_down_in)
        slideDownOut = AnimationUtils.loadAnimation(context, R.anim.slide_down_out)
        slideUpIn = AnimationUtils.loadAnimation(context, R.anim.slide_up_in)
        slideUpOut = AnimationUtils.loadAnimation(context, R.anim.slide_up_out)
    }

    /**
     * The -1, -1 layout params are MATCH_PARENT for width and height, so the controller covers the
     * whole parent it is added to.
     */
    fun attachToEpubReader(activity: AppCompatActivity, parent: ViewGroup, reader: ReflowableControl) {
        this.activity = activity
        this.reader = reader
        parent.addView(this, LayoutParams(-1, -1))
    }

    //interface
    override fun onClick(v: View?) {
        when (v) {
            backButton -> {
                if (activity != null) activity!!.finish()
            }
            configButton -> {
                toast("config")
            }
            searchButton -> {
                toast("search")
            }
            contentsButton -> {
                toast("contents")
            }
        }
    }

    private fun toast(str: String = "msg") {
        Toasty.info(context, str, Toast.LENGTH_SHORT).show()
    }

    /**
     * Starts true, but init calls hide after this initializer has run, so each instance begins
     * with it false and its first toggle calls show.
     */
    private var isShowing = true

    /**
     * Only starts the slide animations and never changes the bars' visibility, so what stays on
     * screen afterwards comes from the animation resources.
     */
    fun show() {
        isShowing = true
        topBar.startAnimation(slideDownIn)
        bottomBar.startAnimation(slideUpIn)

    }

    fun hide() {
        isShowing = false
        topBar.startAnimation(slideUpOut)
        bottomBar.startAnimation(slideDownOut)
    }

    fun toggle() {
        if (isShowing) {
            hide()
        } else show()
    }
}
