/*
 * Photo action popup offering take picture, album, enlarge or cancel. The tag stored by setOrigin
 * is echoed to whichever OnPhotoClickListener method matches the tapped action, and then the popup
 * dismisses; cancel only dismisses. It matches AddPicPopup plus the enlarge action and uses a
 * different layout.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldalia.android.cloudlogistics.R;

public class PicPopup extends BasePopup {
    /**
     * Public tag values a caller may pass to setOrigin; this class reads only origin, never these
     * constants.
     */
    public static final String ID_PIC = "idPic";
    public static final String REVERSE_ID_PIC = "reverseIdPic";
    public static final String LICENSE_PIC = "licensePic";

    private Activity context;
    private View contentView;
    private TextView takePic, album, cancel, tv_enlarge;
    private OnPhotoClickListener listener;
    /**
     * Null until setOrigin is called; passed as-is to every listener callback.
     */
    private String origin;

    public PicPopup(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_photo, null);
        setContentView(contentView);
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
        tv_enlarge = contentView.findViewById(R.id.tv_enlarge);
    }

    private void setView() {
        takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap. Each callback runs before dismiss, so
                // the base dismiss handler's opacity reset follows it.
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
        tv_enlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order for enlarge: callback first, then dismiss.
                listener.enlarge(origin);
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

        void enlarge(String s);
    }
}
