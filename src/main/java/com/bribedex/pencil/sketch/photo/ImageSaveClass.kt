/*
 * Saves a bitmap as a JPEG to shared storage, reports the outcome in a toast, and shows an
 * interstitial ad if one is loaded. SaveImage is the entry point: below Android 10 it writes a
 * file directly and asks the media scanner to index it; otherwise it hands off to SaveOnQR.
 * SaveOnQR works on a background coroutine. It first removes the older entry with the same name
 * through checkFileExist, then inserts a MediaStore record under Pictures. If that throws, it
 * falls back to saveBitmap, which writes a randomly named copy under DCIM. The shared QR_imageName
 * field carries the name from SaveOnQR into checkFileExist.
 */
package com.bribedex.pencil.sketch.photo

import Util.AdHandler
import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object ImageSaveClass {


    /**
     * Display name for Android 10+ saves. Each such save first deletes the entry already holding
     * this name in the app's Pictures folder, so repeated saves replace one item instead of piling
     * up copies.
     */
    var QR_imageName : String? = "image"

    /**
     * Lists every MediaStore row in the app's Pictures folder and deletes the first row whose
     * display name equals imagefileName. An empty folder or no match leaves storage unchanged. The
     * query and delete are plain blocking resolver calls on the caller's thread.
     */
    suspend fun checkFileExist(imagefileName : String ,context: Context) {
        val collection = MediaStore.Files.getContentUri("external")
        // MediaStore stores RELATIVE_PATH with a trailing slash, so the slash is needed for a
        // match.
        val selectionArgs = arrayOf(Environment.DIRECTORY_PICTURES + File.separator + "Sketch_photo_maker/")
        // The ? is bound to selectionArgs[0], so the folder path is passed as a value rather than
        // pasted into the SQL.
        val selection = "relative_path=?"

        val cursor =
            context.contentResolver.query( collection,null, selection ,selectionArgs, null)!!
        if (cursor.count == 0) {
            cursor.close()
            return
        }
        while (cursor.moveToNext()) {
            val name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
            Log.d("Filespps", name)
            // The comparison is exact and case-sensitive, so "Image" would not match "image".
            if (name == imagefileName) {
                val id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                val contentUri: Uri = ContentUris.withAppendedId(
                    collection,
                    id
                )
                context.contentResolver.delete(contentUri, null, null)
                // The matched name equals imagefileName, so this assignment leaves the field's
                // value as it was.
                QR_imageName = name
                // The search stops at the first match, so only one duplicate is removed per call.
                cursor.close()
                return
            }
        }
        cursor.close()
    }
    /**
     * Returns nothing. Success and failure are reported to the user only through toasts.
     */
    fun SaveImage(finalBitmap: Bitmap?, context: Context) {
        var outStream: FileOutputStream? = null
        // The name is Image-0.jpg to Image-9999.jpg, e.g. nextInt returning 42 gives
        // "Image-42.jpg". When two saves draw the same number, the later one counts up to a free
        // name.
        var number = Random().nextInt(10000)
        var imgName = "Image-"+number+".jpg"
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // This is the storage root, so the folder sits at the top level rather than under
            // Pictures.
            val sdCard = Environment.getExternalStorageDirectory()
            val dir = File(sdCard.toString() + "/Sketch_photo_maker")

            dir.mkdirs()
            var outFile = File(dir, imgName)
            // A file that shares the random name is kept, not replaced.
            while (outFile.exists()) {
                outFile = File(dir, "Image-" + ++number + ".jpg")
            }
            try {
                outStream = FileOutputStream(outFile)
                finalBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                outStream.flush()
                outStream.close()
                // The broadcast names the folder, while scanFile below names the exact new file;
                // its callback ignores the result.
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + dir.absolutePath)
                    )
                )
                val fileList = arrayOf(outFile.toString())
                MediaScannerConnection.scanFile(
                    context,
                    fileList,
                    null
                ) { path, uri -> }
            } catch (e: Exception) {
                // On failure the method shows the error toast and returns before the success toast
                // and the ad.
                e.printStackTrace()
                outStream?.close()
                Toast.makeText(
                    context,
                    "Sorry for your inconvenience but image can't be save due to some technical error",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            Log.d("mIntrestitial", "loaded")

            Toast.makeText(
                context,
                "Image Saved Successfully to" + dir.absolutePath,
                Toast.LENGTH_SHORT
            ).show()

            Log.d("mIntrestitial", "loaded")

            // The ad is shown only when one is loaded, and it needs context to be an Activity,
            // otherwise the cast throws.
            if(AdHandler.getInstance().mInterstitialAd!=null)
                AdHandler.getInstance().showAd((context as Activity))

        } else {
            SaveOnQR(finalBitmap, context)
        }
    }


    fun SaveOnQR(finalBitmap: Bitmap?, context: Context) {

        // A save that fails in both places is reported, not left to crash the app.
        GlobalScope.launch(CoroutineExceptionHandler { _, t ->
            t.printStackTrace()
            MainScope().launch {
                Toast.makeText(context, "Sorry for your inconvenience but image can't be save due to some technical error", Toast.LENGTH_SHORT).show()
            }
        }) {
            QR_imageName?.let {
                checkFileExist(it, context)
            }
            lateinit var imageUri : Uri
            try {
                imageUri = context.contentResolver.run {

                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, QR_imageName)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                        put(
                            MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + File.separator + "Sketch_photo_maker"
                        )
                    }
                    insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                } as Uri
                var stream = context.contentResolver.openOutputStream(imageUri)!!
                // With a null bitmap the record is already inserted. The stream is closed and
                // failure is reported, with no fallback attempted.
                if(finalBitmap!=null) {
                    // use closes the stream even if compress throws. Quality 100 means the least
                    // JPEG compression.
                    stream.use { finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }

                    MainScope().launch {
                        Toast.makeText(
                            context, "Image Saved Successfully",
                            Toast.LENGTH_SHORT
                        ).show()

                        if(AdHandler.getInstance().mInterstitialAd!=null)
                            AdHandler.getInstance().showAd((context as Activity))
                    }
                } else{
                    stream.close()
                    MainScope().launch {
                        Toast.makeText(
                            context,
                            "Sorry for your inconvenience but image can't be save due to some technical error",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (t: Throwable) {
                // If the fallback throws too, the exception leaves the coroutine and reaches the
                // handler above.
                saveBitmap(context,finalBitmap!!,Bitmap.CompressFormat.JPEG, "image/jpeg",QR_imageName!!)
            }
        }
    }

    /**
     * Bitmapをギャラリーに保存するユーティリティメソッド
     *
     * @param context   Context
     * @param bitmap    ギャラリーに保存するbitmap
     * @param format    bitmapの保存形式
     * @param mimeType  bitmapのmimeType
     * @param displayName 未使用（保存名はランダムに生成される）
     * @return  bitmapが保存された場所を示すURI
     */
    @Throws(IOException::class)
    fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        mimeType: String,
        displayName: String
    ): Uri {
        // This local shadows the displayName parameter, so the caller's value is never used. For
        // example, nextInt returning 7 gives "Image-7.jpg", with no check for an existing name.
        var displayName = "Image-"+Random().nextInt(10000)+".jpg"
        var uri : Uri? = null
        return context.contentResolver.run {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                // The DCIM folder differs from the Pictures folder that checkFileExist searches.
                // Fallback copies are therefore never deleted by later saves.
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Sketch_photo_maker")
            }
            try {
                insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.also {
                    uri = it // Keep uri reference so it can be removed on failure
                    openOutputStream(it)?.use { stream ->
                        if (!bitmap.compress(format, 95, stream))
                            throw IOException("Failed to save bitmap.")
                    } ?: throw IOException("Failed to open output stream.")

                    MainScope().launch {
                        Toast.makeText(
                            context, "Image Saved Successfully",
                            Toast.LENGTH_SHORT
                        ).show()

                        if(AdHandler.getInstance().mInterstitialAd!=null)
                            AdHandler.getInstance().showAd((context as Activity))
                    }

                } ?: throw IOException("Failed to create new MediaStore record.")
            } catch (e: Throwable) {
                uri?.let { orphanUri ->
                    // Don't leave an orphan entry in the MediaStore
                    delete(orphanUri, null, null)
                }
                // The exception is rethrown after cleanup, so SaveOnQR's exception handler can
                // show the error toast.
                throw e
            }
        }

    }
}
