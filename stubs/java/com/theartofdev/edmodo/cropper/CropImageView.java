// Stand-in for com.theartofdev.edmodo:android-image-cropper (no registry serves it): only the
// guideline setting the callers pass to the crop builder.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines { ON }
}
