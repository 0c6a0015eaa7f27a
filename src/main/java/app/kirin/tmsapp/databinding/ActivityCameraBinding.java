/*
 * Wraps the camera screen layout so callers get typed references to its capture, finish and flash
 * buttons, its preview view and its root. The inflate methods build the view tree from the layout
 * resource and hand it to bind, which looks up each required child; callers then use getRoot as
 * the content view and the public fields to wire up behavior.
 */
package app.kirin.tmsapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.kirin.tmsapp.R;

public final class ActivityCameraBinding implements ViewBinding {
    public final ImageButton btnCameraCapture;
    public final ImageButton btnCameraFinish;
    public final ImageButton btnCameraFlash;
    public final ConstraintLayout cameraContainer;
    private final ConstraintLayout rootView;
    public final PreviewView viewFinder;

    private ActivityCameraBinding(ConstraintLayout rootView, ImageButton btnCameraCapture, ImageButton btnCameraFinish, ImageButton btnCameraFlash, ConstraintLayout cameraContainer, PreviewView viewFinder) {
        this.rootView = rootView;
        this.btnCameraCapture = btnCameraCapture;
        this.btnCameraFinish = btnCameraFinish;
        this.btnCameraFlash = btnCameraFlash;
        this.cameraContainer = cameraContainer;
        this.viewFinder = viewFinder;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityCameraBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so layout params still come from parent while the attach step
     * stays with this method; parent must be non-null when attachToParent is true, since addView
     * is called on it.
     */
    public static ActivityCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children one at a time in a fixed order, setting id before each lookup, so when
     * one is absent the fall-through names the first missing view by its resource name.
     */
    public static ActivityCameraBinding bind(View rootView) {
        int id = R.id.btn_camera_capture;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (imageButton != null) {
            id = R.id.btn_camera_finish;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imageButton2 != null) {
                id = R.id.btn_camera_flash;
                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                if (imageButton3 != null) {
                    // The container is the root view itself, so cameraContainer and getRoot return
                    // the same object; a root that is not a ConstraintLayout fails this cast.
                    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                    id = R.id.view_finder;
                    PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
                    if (previewView != null) {
                        return new ActivityCameraBinding((ConstraintLayout) rootView, imageButton, imageButton2, imageButton3, constraintLayout, previewView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
