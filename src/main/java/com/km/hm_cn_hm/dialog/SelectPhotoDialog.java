/*
 * Shows a dialog that lets the user choose between the camera and the album as a photo source, and
 * reports the choice through the Onclick callback given to the constructor. The constructor
 * inflates the layout, binds the views through assignViews and sets the title. onClick then routes
 * each tap, closing the dialog before calling the matching callback method.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * 上传照片选择
 */

public class SelectPhotoDialog extends Dialog implements View.OnClickListener {
    private TypeTextView title;
    private TypeTextView selectCamera;
    private TypeTextView selectAlbum;
    private TypeTextView cancelBtn;
    private Onclick onclick;

    /**
     * 上传照片的回调
     */
    public interface Onclick{
        void selectCamera();

        void selectAlbum();
    }

    /**
     * 赋值控件
     */
    private void assignViews() {
        title = (TypeTextView) findViewById(R.id.title);
        selectCamera = (TypeTextView) findViewById(R.id.select_camera);
        selectAlbum = (TypeTextView) findViewById(R.id.select_album);
        cancelBtn = (TypeTextView) findViewById(R.id.cancel_btn);

        //点击监听
        selectCamera.setOnClickListener(this);
        selectAlbum.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public SelectPhotoDialog(Onclick onclick, Context context, String titlest) {
        super(context, R.style.MyDialog);
        this.onclick = onclick;
        setContentView(R.layout.dlg_select_photo);
        // This must run after setContentView, because findViewById looks only inside the inflated
        // layout. It must also run before the title is set, since the fields stay null until it
        // does.
        assignViews();
        title.setText(titlest);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                // Cancel only closes the dialog and tells the caller nothing, which is also what
                // happens on the outside touch allowed in the constructor.
                dismiss();
                break;
            case R.id.select_camera:
                // The dialog is dismissed first, so it is already closing when the caller's
                // callback runs.
                dismiss();
                onclick.selectCamera();
                break;
            case R.id.select_album:
                dismiss();
                onclick.selectAlbum();
                break;
            default:
                break;
        }
    }
}
