/*
 * Receives ExoPlayer state changes for one FPlayerView and mirrors them into it: the playing flag,
 * the prepared and completed callbacks, and the custom overlay shown after playback ends.
 */
package iran.tikapp.tik.ui.widgets;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlayerStateListener implements Player.EventListener {
    final FPlayerView owner;

    PlayerStateListener(FPlayerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady,int playbackState) {
        // State 2 is buffering; a paused, idle or ended player counts as not playing.
        FPlayerView.setPlaying(owner,playWhenReady && (playbackState == 3 || playbackState == 2));
        switch (playbackState) {
            // ready
            case 3: {
                // ExoPlayer reports whenever playWhenReady or the state changes, so this can fire
                // again after a pause or rebuffer, not only on the first load.
                Function1<SimpleExoPlayer, Unit> callback = owner.getOnPrepared();
                if(callback != null) callback.invoke(FPlayerView.requirePlayer(owner));
            }
            break;
            // ended
            case 4: {
                Function0<Unit> callback = owner.getOnCompleted();
                if(callback != null) callback.invoke();
                if(owner.getUseCustomController()) {
                    LinearLayout customControllerLayout = FPlayerView.getCustomControllerLayout(owner);
                    // Shows the play button again so the user can restart from the beginning.
                    if(customControllerLayout != null) customControllerLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }
}
