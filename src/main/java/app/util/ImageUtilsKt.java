/*
 * Helpers for images: showing a bitmap in an ImageView through Glide, turning the Intent from an
 * image pick into a file path, and converting bitmaps to and from base64 text. handleImage works
 * out from the Uri's form which query to run and passes it to imagePath, which reads the
 * MediaStore DATA column from the first matching row. Each public method first builds a JoinPoint
 * from a static part that ajc$preClinit fills. On any Throwable it hands the join point and the
 * error to ErrorReporter and rethrows, so callers still see the failure.
 */
package app.util;

import app.core.ErrorReporter;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.Glide;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * File containing utility functions to help handling images.
 */
public final class ImageUtilsKt {

  static {
    // Fills the ajc$tjp static fields during class initialization; makeJP in every method reads
    // them, so this has to run before the first call.
    ajc$preClinit();
  }

  /**
   * Loads a bitmap into an image view.
   *
   * @param bitmap Bitmap image.
   */
  public static final void loadBitmap(ImageView $this$loadBitmap, Bitmap bitmap) {
    JoinPoint ajc$tjp_0 = Factory
        .makeJP(ajc$tjp_loadBitmapJoinPoint, null, null, $this$loadBitmap, bitmap);

    try {
      Intrinsics.checkNotNullParameter($this$loadBitmap, "$this$loadBitmap");
      Intrinsics.checkNotNullParameter(bitmap, "bitmap");
      // Glide is tied to the view's context, and centerCrop followed by circleCrop first fills the
      // view's bounds and then masks the result to a circle.
      Glide.with($this$loadBitmap.getContext()).load(bitmap).centerCrop().circleCrop().into($this$loadBitmap);
    } catch (Throwable throwable) {
      ErrorReporter.getInstance().reportException(ajc$tjp_0, throwable);
      // Rethrowing hands the original exception to the caller after it has been reported.
      throw throwable;
    }

  }

  /**
   * Gets the file absolute path.
   *
   * @param uri the image uri.
   * @param selection the query selection, or null.
   * @param context the context.
   * @return the absolute file path.
   */
  public static final String imagePath(Uri uri, String selection, Context context) {
    JoinPoint ajc$tjp_0 = Factory.makeJP(ajc$tjp_imagePathJoinPoint, null, null,
        new Object[]{uri, selection, context});

    try {
      String result = null;

      Cursor cursor = null;

      // A null uri skips the query and falls through to the empty-string result.
      if (uri != null) {
        // context is not null-checked here, so it must be non-null whenever uri is non-null.
        ContentResolver contentResolver = context.getContentResolver();
        cursor = contentResolver != null ? contentResolver.query(uri, null, selection,
            null, null) : null;
        if (cursor != null) {
          // Only the first row is read; an empty cursor leaves result null.
          if (cursor.moveToFirst()) {
            // getColumnIndex returns -1 when the provider has no DATA column, which also leaves
            // result null.
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (dataIndex >= 0) result = cursor.getString(dataIndex);

          }
          cursor.close();
        }
      }

      // Callers get "" rather than null for every miss: a null uri, a null resolver or cursor, an
      // empty cursor, a missing column or a null value in the column.
      if (result == null) {
        result = "";
      }

      return result;
    } catch (Throwable throwable) {
      ErrorReporter.getInstance().reportException(ajc$tjp_0, throwable);
      throw throwable;
    }

  }

  /**
   * Gets the file path of the image picked with the given intent.
   *
   * @param data the intent.
   * @param context the context.
   * @return the absolute file path.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static final String handleImage(Intent data, Context context) {
    JoinPoint ajc$tjp_0 = Factory.makeJP(ajc$tjp_handleImageJoinPoint, null, null, data, context);

    try {
      Intrinsics.checkNotNullParameter(context, "context");
      // Stays "" when data is null or when none of the branches below sets a path.
      String path = "";
      if (data != null) {
        Uri uri = data.getData();
        // Document Uris carry a provider-specific document id that must be mapped to a real row,
        // unlike plain content or file Uris, which the else branch handles.
        if (DocumentsContract.isDocumentUri(context, uri)) {
          String docId = DocumentsContract.getDocumentId(uri);
          // Without an authority there is no provider to map the id against, so the result is
          // empty.
          if (uri == null || uri.getAuthority() == null) {
            return "";
          }
          switch (uri.getAuthority()) {
            // Media document ids take the form "type:rowId", for example "image:42". The split
            // gives ["image","42"], so the selection becomes "_id=42" and that row is looked up in
            // the external images table. An id with no ':' makes get(1) throw, and that exception
            // is reported and rethrown.
            case "com.android.providers.media.documents":
              // The row id follows the ':' in the document id.
              String selection = "_id=" + StringsKt.split(docId, new String[]{":"}, false, 0).get(1);

              path = imagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection,
                  context);

              break;
            case "com.android.providers.downloads.documents":
              // toLongOrNull yields null instead of throwing for a non-numeric id, which sends it
              // to the raw: check below.
              Long downloadId = StringsKt.toLongOrNull(docId);
              if (downloadId == null) {
                // An id such as "raw:/storage/emulated/0/Download/a.png" already holds the path,
                // so only the prefix is stripped; any other non-numeric id gives "".
                path = docId.startsWith("raw:") ? docId.substring("raw:".length()) : "";
                break;
              }
              Uri contentUri = ContentUris
                  .withAppendedId(Uri.parse("content://downloads/public_downloads"),
                      downloadId);
              path = imagePath(contentUri, null, context);
              break;
            // Documents from any other authority are not mapped and give "".
            default:
              path = "";
          }
        } else {
          // The scheme comparison ignores case, and passing null for a null uri makes the check
          // false rather than throwing.
          if (StringsKt
              .equals("content", uri != null ? uri.getScheme() : null, true)) {
            // A content Uri can be queried directly, so no selection is needed.
            path = imagePath(uri, null, context);
          } else {
            // A scheme that is neither content nor file leaves path as "".
            boolean containsKey = StringsKt
                .equals("file", uri != null ? uri.getScheme() : null, true);
            if (containsKey) {
              // A file Uri already carries the path; a null path is replaced by "" below, so this
              // branch never returns null.
              path = uri != null ? uri.getPath() : null;

              if (path != null) {
                Intrinsics.checkNotNullExpressionValue(path, "uri?.path ?: \"\"");

              } else {
                Intrinsics.checkNotNullExpressionValue("", "uri?.path ?: \"\"");

                path = "";
              }
            }
          }
        }
      }

      return path;
    } catch (Throwable throwable) {
      ErrorReporter.getInstance().reportException(ajc$tjp_0, throwable);
      throw throwable;
    }

  }

  /**
   * Converts a Bitmap image to String with base64 encoding.
   *
   * @return the base64 string for the image.
   */
  public static final String bitmapToString(Bitmap $this$bitmapToString) {
    JoinPoint ajc$tjp_0 = Factory
        .makeJP(ajc$tjp_bitmapToStringJoinPoint, null, null, $this$bitmapToString);

    try {
      Intrinsics.checkNotNullParameter($this$bitmapToString, "$this$bitmapToString");
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // PNG is lossless, so the quality value 100 has no effect on the output; the whole encoded
      // image is held in memory before conversion.
      $this$bitmapToString.compress(Bitmap.CompressFormat.PNG, 100, baos);
      byte[] b = baos.toByteArray();
      // Flag 0 is Base64.DEFAULT, which wraps lines at 76 characters and ends with a newline.
      return Base64.encodeToString(b, 0);
    } catch (Throwable throwable) {
      ErrorReporter.getInstance().reportException(ajc$tjp_0, throwable);
      throw throwable;
    }

  }

  /**
   * Converts a base64 string to Bitmap image.
   *
   * @return Bitmap represented by the base64 string, or null if decoding fails.
   */
  public static final Bitmap toBitMap(String $this$toBitMap) {
    JoinPoint ajc$tjp_0 = Factory.makeJP(ajc$tjp_toBitMapJoinPoint, null, null, $this$toBitMap);

    try {
      Intrinsics.checkNotNullParameter($this$toBitMap, "$this$toBitMap");
      Bitmap bitmap = null;

      try {
        // Decoding with the same DEFAULT flag accepts the line-wrapped text that bitmapToString
        // produces.
        byte[] encodeByte = Base64.decode($this$toBitMap, 0);
        // decodeByteArray returns null when the bytes are not an image, and malformed base64
        // throws IllegalArgumentException, which is caught just below. Both cases return null
        // instead of reaching the reporter.
        bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
      } catch (Exception ex) {
        ex.getMessage();
      }

      return bitmap;
    } catch (Throwable throwable) {
      ErrorReporter.getInstance().reportException(ajc$tjp_0, throwable);
      throw throwable;
    }

  }

  /**
   * Builds one static part per method, naming the method, its parameter types and names, and its
   * return type; makeJP pairs it with the runtime arguments on each call.
   */
  private static void ajc$preClinit() {
    Factory factory = new Factory("ImageUtils.kt", ImageUtilsKt.class);
    ajc$tjp_loadBitmapJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("19", "loadBitmap", "qa.vodafone.myvodafone.util.ImageUtilsKt",
            "android.widget.ImageView:android.graphics.Bitmap", "$this$loadBitmap:bitmap", "", "void"), 0);
    ajc$tjp_handleImageJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("19", "handleImage", "qa.vodafone.myvodafone.util.ImageUtilsKt",
            "android.content.Intent:android.content.Context", "data:context", "", "java.lang.String"), 0);
    ajc$tjp_imagePathJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1a", "imagePath", "qa.vodafone.myvodafone.util.ImageUtilsKt",
            "android.net.Uri:java.lang.String:android.content.Context", "uri:selection:context", "",
            "java.lang.String"), 62);
    ajc$tjp_bitmapToStringJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("19", "bitmapToString", "qa.vodafone.myvodafone.util.ImageUtilsKt", "android.graphics.Bitmap",
            "$this$bitmapToString", "", "java.lang.String"), 0);
    ajc$tjp_toBitMapJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("19", "toBitMap", "qa.vodafone.myvodafone.util.ImageUtilsKt", "java.lang.String", "$this$toBitMap",
            "", "android.graphics.Bitmap"), 0);
  }

  /**
   * These fields have no initializers, so nothing resets them after the static block at the top of
   * the class has filled them.
   */
  public static JoinPoint.StaticPart ajc$tjp_loadBitmapJoinPoint;
  public static JoinPoint.StaticPart ajc$tjp_handleImageJoinPoint;
  public static JoinPoint.StaticPart ajc$tjp_imagePathJoinPoint;
  public static JoinPoint.StaticPart ajc$tjp_bitmapToStringJoinPoint;
  public static JoinPoint.StaticPart ajc$tjp_toBitMapJoinPoint;
}
