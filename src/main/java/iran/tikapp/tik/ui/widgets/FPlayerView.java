/*
 * Wraps an ExoPlayer PlayerView in a RelativeLayout so a screen can play an HLS stream by URL.
 * Construction reads layout attributes, builds one SimpleExoPlayer and attaches it to the
 * PlayerView. A source must be loaded with loadUrl, or with play(true) after setPlayingUrl, before
 * playback can start, and release ends the player's use. PlayerStateListener reports state changes
 * back through the static accessors, keeping the playing flag current and firing the prepared and
 * completed callbacks. An optional custom controller overlays a centred play button, and a single
 * tap on the video pauses playback and shows that button.
 */
package iran.tikapp.tik.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ResourceIds;
import iran.tikapp.tik.util.AppExtensionsKt;

public final class FPlayerView extends RelativeLayout {

    public static final Companion Companion = new Companion(null);
    /**
     * Values handed to PlayerView.setResizeMode; the static block sets them to ExoPlayer's
     * AspectRatioFrameLayout fill (3), fit (0) and zoom (4) modes.
     */
    private static int fillResizeMode;
    private static final int fitResizeMode;
    private static int zoomResizeMode;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private DefaultDataSourceFactory mediaDataSourceFactory;
    private HlsMediaSource mediaSource;
    /**
     * Created with this view as owner so it can write playing and read both callbacks; it is
     * registered on the player at the end of initView.
     */
    private PlayerStateListener playerListener = new PlayerStateListener(this);
    private Function1<? super SimpleExoPlayer, Unit> preparedCallback;
    private Function0<Unit> completedCallback;
    private String playingUrl;
    /**
     * Written only by PlayerStateListener through setPlaying: true while playWhenReady holds and
     * the player is buffering or ready.
     */
    private boolean playing;
    private HlsPlaylistTracker hlsTracker;
    private boolean showBuffering;
    private boolean useController;
    private boolean playWhenReady;
    private int resizeMode;
    private LinearLayout customControllerLayout;
    private boolean useCustomController;

    public FPlayerView(Context context) {
        super(context);
        initView(null);
    }

    public FPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public FPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Shared by every constructor: creates the PlayerView, applies XML attributes, adds the view,
     * then builds the player and binds it to the view and listener. Attribute errors are caught,
     * so the player is still built when styling fails.
     */
    private final void initView(AttributeSet attrs) {
        PlayerView v = new PlayerView(getContext());
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        // Assigned before the attribute block because setResizeMode and the controller settings
        // there write to playerView.
        playerView = v;
        try {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,ResourceIds.FPlayerView);
            // Index 1 of the styleable array picks the mode: 0 fill, 1 fit, 2 zoom; any other
            // value leaves the PlayerView's own default.
            switch (typedArray.getInt(1,0)) {
                case 0:
                    setResizeMode(fillResizeMode);
                    break;
                case 1:
                    setResizeMode(fitResizeMode);
                    break;
                case 2:
                    setResizeMode(zoomResizeMode);
                    break;
            }
            // Index 3 enables the stock controller and index 2 shows the buffering spinner while
            // playing; both default to off.
            playerView.setUseController(typedArray.getBoolean(3,false));
            playerView.setShowBuffering(typedArray.getBoolean(2,false) ? PlayerView.SHOW_BUFFERING_WHEN_PLAYING : PlayerView.SHOW_BUFFERING_NEVER);
            typedArray.recycle();
        } catch (Exception ignore) {}

        addView(playerView);
        mediaDataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(),"tik-app"));
        player = new SimpleExoPlayer.Builder(getContext(), new DefaultRenderersFactory(getContext()))
                .setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory()))
                .setLoadControl(new DefaultLoadControl())
                .build();
        // Attached before any source is prepared, so the first ready or ended transition already
        // reaches the callbacks.
        player.addListener(playerListener);
        playerView.setPlayer(player);
    }

    /**
     * Default-argument entry: when bit 0 of mask i is set, reset falls back to false; obj is
     * ignored. Example: togglePlayback passes (false, 1, null), which gives play(false).
     */
    public static void play$default(FPlayerView fPlayerView,boolean z,int i,Object obj) {
        if((i & 1) != 0) z = false;
        fPlayerView.play(z);
    }

    public final int getResizeMode() {
        return resizeMode;
    }

    /**
     * With reset true the stored URL is prepared again from position zero before playback is
     * requested; if playingUrl is null, loadUrl returns and only playWhenReady changes.
     */
    public final void play(boolean reset) {
        if(reset) loadUrl(playingUrl);
        player.setPlayWhenReady(true);
    }

    public final void pause() {
        player.setPlayWhenReady(false);
    }

    public final void resume() {
        player.setPlayWhenReady(true);
    }

    /**
     * Decides from the listener-maintained playing flag, so a paused, idle or ended player always
     * goes to play; returns the state it just requested.
     */
    public final boolean togglePlayback() {
        if(playing) {
            pause();
            return false;
        } else {
            play$default(this,false,1,null);
            return true;
        }
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final void resetToStart() {
        player.seekTo(0L);
        player.setPlayWhenReady(false);
    }

    public final void setResizeMode(int value) {
        resizeMode = value;
        playerView.setResizeMode(value);
    }

    /**
     * A null URL is ignored and keeps the current source. Otherwise the URL becomes an HLS source
     * prepared with position and state reset, then is remembered for play(true).
     */
    public final void loadUrl(String url) {
        if(url == null) return;
        mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url));
        player.prepare(mediaSource,true,true);
        playingUrl = url;
    }

    public final void seekTo(long secs) {
        player.seekTo(secs);
    }

    /**
     * Stops the HLS tracker if one was set, then stops and releases the player; once released, an
     * ExoPlayer cannot be prepared again, so playback calls on this view no longer work.
     */
    public final void release() {
        HlsPlaylistTracker tracker = hlsTracker;
        if(tracker != null) tracker.stop();
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
    }

    public final boolean getUseController() {
        return useController;
    }

    public final void setUseController(boolean value) {
        useController = value;
        playerView.setUseController(value);
    }

    public final boolean getShowBuffering() {
        return showBuffering;
    }

    public final void setShowBuffering(boolean value) {
        showBuffering = value;
        playerView.setShowBuffering(value ? PlayerView.SHOW_BUFFERING_WHEN_PLAYING : PlayerView.SHOW_BUFFERING_NEVER);
    }

    public final String getPlayingUrl() {
        return playingUrl;
    }

    public final void setPlayingUrl(String value) {
        playingUrl = value;
    }

    public final SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Updates both the stored flag and the player; play, pause and resume change only the player,
     * so getPlayWhenReady reports the last value set here.
     */
    public final void setPlayWhenReady(boolean value) {
        playWhenReady = value;
        player.setPlayWhenReady(value);
    }

    public final boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public final Function0<Unit> getOnCompleted() {
        return completedCallback;
    }

    public final void setOnCompleted(Function0<Unit> callback) {
        completedCallback = callback;
    }

    /**
     * Unchecked cast narrowing the stored `? super SimpleExoPlayer` callback so the listener can hand it the
     * player.
     */
    public final Function1<SimpleExoPlayer, Unit> getOnPrepared() {
        return (Function1<SimpleExoPlayer, Unit>) preparedCallback;
    }

    public final void setOnPrepared(Function1<? super SimpleExoPlayer, Unit> callback) {
        preparedCallback = callback;
    }

    public final long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public final boolean getUseCustomController() {
        return useCustomController;
    }

    /**
     * Turning it on hides the stock controller and adds the overlay; turning it off only removes
     * the overlay view, and the built layout is kept for reuse.
     */
    public final void setUseCustomController(boolean value) {
        useCustomController = value;
        if(value) {
            setUseController(false);
            addCustomController();
        } else if(customControllerLayout != null) {
            removeView(customControllerLayout);
        }
    }

    /**
     * Builds the overlay on first use, then adds it to this layout on every call. addView throws
     * for a child that already has a parent, so each add must follow a removal by
     * setUseCustomController(false).
     */
    @SuppressLint({"ClickableViewAccessibility","ResourceType"})
    private final void addCustomController() {
        if(customControllerLayout == null) {

            Context context = getContext();
            int btnSize = AppExtensionsKt.dpToPx(56,context);
            AppCompatImageView btn = new AppCompatImageView(getContext());
            btn.setLayoutParams(new LinearLayout.LayoutParams(btnSize,btnSize));
            btn.setImageResource(R.drawable.fplayer_play_button);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // state 4: playback has ended
                    if(requirePlayer(FPlayerView.this).getPlaybackState() == 4) resetToStart();
                    FPlayerView.play$default(FPlayerView.this,false,1,null);
                    LinearLayout layout = getCustomControllerLayout(FPlayerView.this);
                    if(layout != null) layout.setVisibility(View.GONE);
                }
            });
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
            layout.setGravity(17);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Alpha 0x66 is about 40% opacity, so the video stays visible behind the dimmed
            // button.
            layout.setBackgroundColor(Color.parseColor("#66000000"));
            layout.addView(btn);
            customControllerLayout = layout;
            GestureDetector detector = new GestureDetector(getContext(),new GestureDetector.SimpleOnGestureListener() {

                // Pauses and shows the overlay; when the custom controller is off it returns false
                // and leaves playback alone.
                public boolean onSingleTapUp(MotionEvent it) {
                    if(!useCustomController) return false;
                    pause();
                    LinearLayout layout = getCustomControllerLayout(FPlayerView.this);
                    if(layout != null) layout.setVisibility(VISIBLE);
                    return true;
                }
            });
            // Replaces PlayerView's own touch handling: GestureTouchListener consumes every event,
            // so only this detector reacts to touches on the video.
            playerView.setOnTouchListener(new GestureTouchListener(detector));
        }
        addView(customControllerLayout);
    }

    public static final class Companion {

        private Companion() {
        }

        public final int getFillResizeMode() {
            return FPlayerView.getFillResizeMode();
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    static {
        fillResizeMode = 3;
        fitResizeMode = 0;
        zoomResizeMode = 4;
    }

    public static final LinearLayout getCustomControllerLayout(FPlayerView $this) {
        return $this.customControllerLayout;
    }

    public static final SimpleExoPlayer requirePlayer(FPlayerView $this) {
        return $this.player;
    }

    /**
     * Called only by PlayerStateListener; togglePlayback and isPlaying rely on the value it
     * writes.
     */
    public static final void setPlaying(FPlayerView $this,boolean value) {
        $this.playing = value;
    }

    public static final int getFillResizeMode() {
        return fillResizeMode;
    }
}
