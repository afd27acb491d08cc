package iran.tikapp.tik.ui.widgets;

import android.view.View;
import android.widget.LinearLayout;

import c.f.a.b.n0;
import c.f.a.b.o0;
import c.f.a.b.w0;

import h.r;

/**
 * Reports play state back to its owner and fires the owner's prepared and completed callbacks.
 */
public final class PlayerStateListener extends n0.b_2 {
    final FPlayerView owner;

    PlayerStateListener(FPlayerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void a(boolean playWhenReady,int playbackState) {
        o0.a(this,playWhenReady,playbackState);
        // `playing` is true only while play is requested and the state is 2 or 3, so a pause or an
        // end clears it.
        FPlayerView.setPlaying(owner,playWhenReady && (playbackState == 3 || playbackState == 2));
        switch (playbackState) {
            // ready
            case 3: {
                // Runs on every report with state 3, so it may fire more than once per source.
                h.x.c.b_2<w0, r> callback = owner.getOnPrepared();
                if(callback != null) callback.invoke(FPlayerView.requirePlayer(owner));
            }
            break;
            // ended
            case 4: {
                // The completion callback runs before the overlay is shown again.
                h.x.c.a_2<r> callback = owner.getOnCompleted();
                if(callback != null) callback.b();
                if(owner.getUseCustomController()) {
                    LinearLayout customControllerLayout = FPlayerView.getCustomControllerLayout(owner);
                    if(customControllerLayout != null) customControllerLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }
}
