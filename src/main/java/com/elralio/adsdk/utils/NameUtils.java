/*
 * Builds the on-disk layout for downloaded ad images, one folder "h<id>" per ad under the image
 * storage directory, and checks whether a download is complete. A download counts as complete only
 * when the folder holds the ".hlog" marker file and every image named in the info object exists.
 * createMarkFileInAlbum writes that marker, so it must run after all images are saved.
 */
package com.elralio.adsdk.utils;

import android.content.Context;

import com.elralio.adsdk.databases.AdImgInfo;

import java.io.File;
import java.io.IOException;

public class NameUtils {

    private static final String DOWNLOAD_FINISH_TAG = ".hlog";
    /**
     * The image directory is looked up once and shared by all path methods. It stays null, and is
     * looked up again, while the storage lookup returns null.
     */
    private static File image_path = null;

    public static File getAlbumFromStorage(Context context, int album_id) {
        if (null == image_path) {
            image_path = StorageUtils.getImageStorage(context);
        }
        // Example: album 12 gives <image dir>/h12.
        return new File(image_path, "h" + album_id);
    }

    public static File getImageFromStorage(Context context, int album_id, String name) {
        File dir = getAlbumFromStorage(context, album_id);
        return new File(dir, name);
    }

    public static String getAlbumPathFromStorage(Context context, int album_id) {
        if (null == image_path) {
            image_path = StorageUtils.getImageStorage(context);
        }
        // Same layout as getAlbumFromStorage, built as a string joined with "/".
        return image_path + "/h" + album_id;
    }

    public static String getImagePathFromStorage(Context context, int album_id, String name) {
        return getAlbumPathFromStorage(context, album_id) + "/" + name;
    }

    public static boolean isImgExistsOnDisks(Context context, int ad_id, AdImgInfo adImgInfo) {
        boolean isExists = false;
        File file_ad = NameUtils.getAlbumFromStorage(context, ad_id);
        if (null != file_ad && file_ad.exists()) {
            File tag_file = new File(file_ad, DOWNLOAD_FINISH_TAG);
            if (tag_file.exists()) {
                // An image is required only when its URL field is non-empty by StrUtils rules. The
                // file checked uses the matching name field, not the URL.
                if (!StrUtils.isEmpty(adImgInfo.getBig_ad_img())) {
                    File file_create_big_ad_img = new File(NameUtils.getImagePathFromStorage(context, ad_id,
                            adImgInfo.getBig_ad_img_name()));
                    if (null == file_create_big_ad_img || !file_create_big_ad_img.exists()) {
                        return isExists;
                    }
                }
                if (!StrUtils.isEmpty(adImgInfo.getSmall_ad_img())) {
                    File file_create_small_ad_img = new File(NameUtils.getImagePathFromStorage(context, ad_id,
                            adImgInfo.getSmall_ad_img_name()));
                    if (null == file_create_small_ad_img || !file_create_small_ad_img.exists()) {
                        return isExists;
                    }
                }
                if (!StrUtils.isEmpty(adImgInfo.getDetail_img())) {
                    File file_create_detail_ad_img = new File(NameUtils.getImagePathFromStorage(context, ad_id,
                            adImgInfo.getDetail_img_name()));
                    if (null == file_create_detail_ad_img || !file_create_detail_ad_img.exists()) {
                        return isExists;
                    }
                }
                // Reached only when the marker and all required images are present.
                isExists = true;
            }
        }
        return isExists;
    }

    public static void createMarkFileInAlbum(Context context, int album_id) {
        File dir = getAlbumFromStorage(context, album_id);
        // The album folder is not created here; if it is absent, no marker is written.
        if (dir.exists()) {
            File file = new File(dir, DOWNLOAD_FINISH_TAG);
            if (!file.exists()) {
                try {
                    // An existing marker is left as is, and success or failure is only logged.
                    if (file.createNewFile()) {
                        LogUtils.e("创建成功");
                    } else {
                        LogUtils.e("创建失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e("创建失败");
                }
            }
        }
    }
}
