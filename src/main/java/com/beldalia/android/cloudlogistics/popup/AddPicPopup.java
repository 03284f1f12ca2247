/*
 * Photo-source chooser popup offering take picture, album or cancel. The caller stores a tag with
 * setOrigin and a listener with setOnPhotoClickListener. Either photo button passes that tag back
 * to the listener and then dismisses the popup, so one popup can serve several image slots.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldalia.android.cloudlogistics.R;

public class AddPicPopup extends BasePopup {
    public static final String ID_PIC = "idPic";
    public static final String REVERSE_ID_PIC = "reverseIdPic";
    public static final String LICENSE_PIC = "licensePic";

    private Activity context;
    private View contentView;
    private TextView takePic, album, cancel;
    private OnPhotoClickListener listener;
    /**
     * Tag echoed to the listener; stays null until setOrigin is called.
     */
    private String origin;

    public AddPicPopup(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_add_pic, null);
        setContentView(contentView);
        // initView must run before setView, since setView attaches handlers to the views initView
        // finds.
        initView();
        setView();
    }

    public void setOrigin(String s) {
        origin = s;
    }

    private void initView() {
        takePic = contentView.findViewById(R.id.takePic);
        album = contentView.findViewById(R.id.album);
        cancel = contentView.findViewById(R.id.popup_cancel);
    }

    private void setView() {
        takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap. It is called before dismiss, so the
                // base dismiss handler restores window opacity only after the callback returns.
                listener.takePictureBack(origin);
                dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.albumBack(origin);
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoClickListener {
        void takePictureBack(String s);

        void albumBack(String s);
    }
}
