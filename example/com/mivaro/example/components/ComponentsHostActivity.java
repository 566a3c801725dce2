package com.mivaro.example.components;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.area.AreaSelectionListener;
import com.mivaro.mobile.components.area.SelectAddressDialog;
import com.mivaro.mobile.components.area.SelectAreaDialog;
import com.mivaro.mobile.components.media.view.LifecycleFragment;
import com.mivaro.mobile.components.media.view.SuningVideoView;
import com.mivaro.mobile.components.media.view.SurfaceRenderView;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

import java.io.File;

/**
 * Short host example for the components library: a screen that opens the area picker (down to the
 * town), the address picker (the user's receivers, or a new area) and the video view, which plays
 * the local file sample.mp4 of the host's files. The chosen address, or the player's error, shows
 * on the screen. Runs with ComponentsHostApplication as the Application.
 */
public class ComponentsHostActivity extends Activity implements View.OnClickListener, AreaSelectionListener {

    /** The pickers' area type: province, city, district, then town. */
    private static final int TO_TOWN = 3;

    TextView shown;
    Button areaButton;
    Button addressButton;
    Button videoButton;
    SuningVideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        shown = new TextView(this);
        screen.addView(shown);
        areaButton = button(screen, "Choose an area");
        addressButton = button(screen, "Choose an address");
        videoButton = button(screen, "Play the video");
        video = new SuningVideoView(this, null);
        video.setRenderView(new SurfaceRenderView(this));
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                shown.setText("Cannot play the video (" + what + ", " + extra + ")");
                return true;
            }
        });
        screen.addView(video, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);

        // the video view follows this screen's start, pause and end
        LifecycleFragment lifecycle = new LifecycleFragment();
        lifecycle.addLifecycleListener(video);
        getFragmentManager().beginTransaction().add(lifecycle, LifecycleFragment.TAG).commit();
    }

    private Button button(LinearLayout screen, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        screen.addView(button);
        return button;
    }

    @Override
    public void onClick(View button) {
        Bundle args = new Bundle();
        args.putInt("area_type", TO_TOWN);
        if (button == areaButton) {
            SelectAreaDialog dialog = new SelectAreaDialog();
            dialog.setArguments(args);
            dialog.setAreaSelectionListener(this);
            dialog.show(getFragmentManager(), "area");
        } else if (button == addressButton) {
            SelectAddressDialog dialog = new SelectAddressDialog();
            dialog.setArguments(args);
            dialog.setAreaSelectionListener(this);
            dialog.show(getFragmentManager(), "address");
        } else {
            video.setVideoPath(new File(getFilesDir(), "sample.mp4").getPath());
            video.start();
        }
    }

    @Override
    public void onAreaSelected(SNAddress address) {
        StringBuilder text = new StringBuilder();
        for (String name : new String[] {address.getProvinceName(), address.getCityName(),
                address.getDistrictName(), address.getTownName()}) {
            if (name != null) {
                text.append(text.length() > 0 ? ", " : "").append(name);
            }
        }
        shown.setText(text);
    }
}
