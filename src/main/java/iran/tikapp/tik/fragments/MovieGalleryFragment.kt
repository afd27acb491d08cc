/*
 * Shows a movie's trailer and images in a swipeable slider with a dot indicator. newInstance puts
 * the trailer and image list into the fragment's arguments. onViewCreated reads them back, builds
 * the slides and binds the indicator. pause and onDestroyView halt playback.
 */
package iran.tikapp.tik.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.BaseFragment

import iran.tikapp.tik.R
import iran.tikapp.tik.ui.widgets.FSlider

import me.relex.circleindicator.CircleIndicator

class MovieGalleryFragment : BaseFragment() {

    companion object {
        fun newInstance(trailer: String?, images: ArrayList<String>?): MovieGalleryFragment {
            val galleryFragment = MovieGalleryFragment()
            val args = Bundle()
            args.putStringArrayList("items", images)
            args.putString("trailer", trailer)
            galleryFragment.arguments = args
            return galleryFragment
        }
    }

    val log = "MovieActivity==>"
    private var slider: FSlider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_movie_gallery, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val images = arguments?.getStringArrayList("items")
        val trailer = arguments?.getString("trailer")
        slider = view.findViewById(R.id.imageSlider)

        // When there is a trailer it is added before any image, so it becomes the first slide. A
        // null trailer leaves a gallery of images only.
        if (trailer != null)
            slider?.addSlide(FSlider.FSlide(trailer, FSlider.FSlide.SlideType.VIDEO))

        // A null image list adds nothing, so with no trailer as well the slider stays empty.
        images?.forEach {
            slider?.addSlide(FSlider.FSlide(it))
        }

        // The indicator is bound only after every slide has been added, so it sees the full slide
        // count.
        this.view!!.findViewById<CircleIndicator>(R.id.indicator).setViewPager(slider)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The slider is stopped when the view is torn down, but the field keeps the old reference
        // until the next onViewCreated.
        slider?.stop()
    }

    fun pause() {
        slider?.pause()
    }

    /**
     * Called by MovieActivity when its player opens and on pause, so the trailer stops playing.
     */
    fun refreshSlider() {
        pause()
    }
}
