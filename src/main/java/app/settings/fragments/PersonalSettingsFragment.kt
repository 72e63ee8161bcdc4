/*
 * Lets the user choose the app language and a profile avatar, which is one of five built-in images
 * or a custom picture from the camera or gallery, and applies both only when the save button is
 * pressed. onViewCreated runs setupUI, setupStrings, setupButtons and setupTobi in that order, so
 * imgSelections and the stored values are loaded before any click can arrive. Pending choices live
 * in selectedLang, selectedAvatar and imageBitmap, while restartApp and changedAvatar record
 * whether anything differs; the back and cancel paths check these flags and show a
 * leave-confirmation dialog. Permission results arrive through the shared SettingsViewModel as
 * request-code and grant pairs, and picture results come back in onActivityResult. A custom avatar
 * is stored as a JPEG named after retrieveMsisdn() in the app's files directory.
 */
package app.settings.fragments

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.LanguageUseCase
import app.payment.SettingsViewModel
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Locale

class PersonalSettingsFragment : BaseFragment() {

    /**
     * Obtained from ViewModelProviders.of(activity), so it is scoped to the host activity and its
     * LiveData values outlive this fragment's view.
     */
    lateinit var viewModel: SettingsViewModel

    /**
     * Avatar slot being edited: 1 to 5 are the built-in images and 6 is the custom picture; a
     * stored 0 is replaced in setupUI by retrieveDefaultAvatarOp().
     */
    private var selectedAvatar: Int = 0
    /**
     * The six selectable views in slot order, so slot n is at index n - 1; filled in setupUI and
     * read by selectAvatar.
     */
    private lateinit var imgSelections: List<View>
    /**
     * Language chosen on this screen but not yet saved, either "en" or "ar".
     */
    private var selectedLang = "en"

    private val languageStore = LanguageUseCase(SessionRepositoryImpl.getInstance(),
            LocalPreferencesRepositoryImpl.getInstance(MyVodafoneApp.instance))

    /**
     * Picture from the camera or gallery, written to disk only on save while slot 6 is selected;
     * stays null if no new picture was picked during this visit.
     */
    private var imageBitmap: Bitmap? = null
    /**
     * True while selectedLang differs from appLanguage; on save it triggers the language-change
     * broadcast, and on back or cancel it triggers the discard dialog.
     */
    private var restartApp: Boolean = false
    /**
     * Set by any avatar tap on a different slot or any new picture and never cleared, so tapping
     * back to the original slot still counts as a change.
     */
    private var changedAvatar: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_personal_settings, container, false)

        if (activity !is BaseActivity)
            activity?.finish()
        viewModel = ViewModelProviders.of(activity as BaseActivity).get(SettingsViewModel::class.java)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseActivityViewModel?.trackAvatarChangeScreen()
        AnalyticsUseCase.AnalyticsTracker.getInstance(SessionRepositoryImpl.getInstance()).trackScreen()
        setupUI()
        setupStrings()
        setupButtons(view)
        setupTobi()
        // Clears an earlier leave request held by the activity-scoped view model before the
        // observer is added, because LiveData hands its latest value to a new observer and a stale
        // true would close the screen at once.
        viewModel.leaveWithoutSaving.value = false
        setupObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        baseActivityViewModel?.setPositionTobi(0f)
    }

    override fun setupObservers() {
        // A true value means a request to leave; with unsaved changes it goes through the
        // confirmation dialog, otherwise the fragment closes directly.
        viewModel.leaveWithoutSaving.observe(this, Observer { leave ->

            if (leave) {
                if (changedAvatar || restartApp)
                    rollback("back")
                else
                    viewModel.closeFragment()
            }
        })

        // Each event is a pair of request code and grant flag, acted on once through
        // whenNotHandled. Code 1001 comes from the image button and only a grant opens the
        // chooser; 1002 and 1003 come from takePhoto and uploadPhoto, and a denial shows the
        // chooser again.
        viewModel.getPermissionsResult().observe(this, Observer {
            it.whenNotHandled {
                when (it.first) {
                    1001 -> if (it.second) buildSelectImageTypeDialog()
                    1002 -> if (it.second) takePhoto() else buildSelectImageTypeDialog()
                    1003 -> if (it.second) uploadPhoto() else buildSelectImageTypeDialog()
                }
            }
        })
    }

    // Buttons are wired in setupButtons(view), called from onViewCreated.
    override fun setupButtons() {
    }

    fun setupButtons(v: View) {
        // For Arabic, the first dots indicator is hidden and the second one shown instead.
        if (languageStore.getAppLanguage() == "ar") {
            v.findViewById<ImageView>(R.id.dots).visibility = View.INVISIBLE
            v.findViewById<ImageView>(R.id.dots2).visibility = View.VISIBLE
        }

        v.findViewById<HorizontalScrollView>(R.id.horizontalScrollView).viewTreeObserver.addOnScrollChangedListener(ScrollDotsListener(v))

        // Cancel returns home through closeToHomeClick while back only closes this fragment; both
        // pass their kind to rollback so the dialog can leave the same way.
        v.findViewById<ImageView>(R.id.btn_personal_cancel).setOnClickListener {
           if(changedAvatar || restartApp)
               rollback("cancel")
            else
               closeToHomeClick()
        }

        v.findViewById<ImageView>(R.id.btn_personal_back).setOnClickListener {
            if(changedAvatar || restartApp)
                rollback("back")
            else
              viewModel.closeFragment()
        }

        v.findViewById<Button>(R.id.btn_personal_eng).setOnClickListener {
            selectedLang = "en"
            v.findViewById<Button>(R.id.btn_personal_eng).isActivated = true
            v.findViewById<Button>(R.id.btn_personal_ar).isActivated = false
            // Compared with appLanguage rather than the language loaded in setupUI, so pressing
            // the current language again clears the flag.
            restartApp = selectedLang != appLanguage
        }

        v.findViewById<Button>(R.id.btn_personal_ar).setOnClickListener {
            selectedLang = "ar"
            v.findViewById<Button>(R.id.btn_personal_eng).isActivated = false
            v.findViewById<Button>(R.id.btn_personal_ar).isActivated = true
            restartApp = selectedLang != appLanguage
        }

        v.findViewById<ImageView>(R.id.imgAvatar_1).setOnClickListener {
            selectAvatar(1)
        }
        v.findViewById<ImageView>(R.id.imgAvatar_2).setOnClickListener {
            selectAvatar(2)
        }
        v.findViewById<ImageView>(R.id.imgAvatar_3).setOnClickListener {
            selectAvatar(3)
        }
        v.findViewById<ImageView>(R.id.imgAvatar_4).setOnClickListener {
            selectAvatar(4)
        }
        v.findViewById<ImageView>(R.id.imgAvatar_5).setOnClickListener {
            selectAvatar(5)
        }
        // The frame wraps the custom picture and counts as slot 6; it is only visible once a
        // custom picture exists.
        requireView().findViewById<FrameLayout>(R.id.frame).setOnClickListener {
            selectAvatar(6)
        }

        // Applies everything in order: language through the base view model and setAppLocation,
        // then the avatar slot stored for retrieveMsisdnOrNull(), then the custom picture file
        // when slot 6 is chosen; the broadcast goes out only when the language actually changed.
        requireView().findViewById<Button>(R.id.btn_personal_save).setOnClickListener {
            baseActivityViewModel?.changeLanguage(selectedLang)
            setAppLocation(selectedLang)
            viewModel.setAvatarOp(viewModel.retrieveMsisdnOrNull(), selectedAvatar)
            // If slot 6 is kept without a new picture, imageBitmap is null, saveBitmap writes
            // nothing and the earlier file stays in place.
            if(selectedAvatar == 6)saveBitmap(imageBitmap)
            if (restartApp) {
                baseActivityViewModel?.trackSettingsChangeLanguage()
                viewModel.sendBroadcastForLangChange()
            }
            if (changedAvatar)
                baseActivityViewModel?.trackAvatarChangeSuccess()

            viewModel.closeFragment()
        }

        requireView().findViewById<Button>(R.id.btn_image_save).setOnClickListener {
            // Either permission is enough to open the chooser because each option re-checks its
            // own permission; with neither granted, or no context, both are requested under code
            // 1001.
            val compat = context?.let {
                ContextCompat.checkSelfPermission(it, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(it, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            } ?: false
            if(compat)
                buildSelectImageTypeDialog()
            else
                setupPermissions(1001)
            }


    }

    /**
     * Codes 1 and 2 identify activity results, while 1002 and 1003 identify permission requests
     * and match the cases in the permission observer.
     */
    private val CAMERA_REQUEST_CODE = 1
    private val CAMERA_ACTION_REQUEST_CODE = 1002
    private val GALLERY_REQUEST_CODE = 2
    private val GALLERY_ACTION_REQUEST_CODE = 1003

    /**
     * Requests only missing permissions that the request needs: 1002 skips storage, 1003 skips
     * camera and 1001 asks for both. When nothing is missing no request is made, so no result
     * reaches the observer.
     */
    private fun setupPermissions(requestType: Int) {
        context?.let {
            val cameraCheck = ContextCompat.checkSelfPermission(it, android.Manifest.permission.CAMERA)
            val readExternalCheck = ContextCompat.checkSelfPermission(it, Manifest.permission.READ_EXTERNAL_STORAGE)
            val requests = mutableListOf<String>()
            if (cameraCheck != PackageManager.PERMISSION_GRANTED && requestType != GALLERY_ACTION_REQUEST_CODE)
                requests.add(Manifest.permission.CAMERA)
            if (readExternalCheck != PackageManager.PERMISSION_GRANTED && requestType != CAMERA_ACTION_REQUEST_CODE)
                requests.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (requests.isNotEmpty())
                activity?.let { activity -> ActivityCompat.requestPermissions(activity, requests.toTypedArray(), requestType) }
        }
    }


    /**
     * Keep stays on the screen with pending changes intact; leave logs an avatar-change failure if
     * the avatar was touched, then goes home for "cancel" or closes the fragment for any other
     * type, saving nothing.
     */
    private fun rollback(type: String) {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setMessage(getValueOrKey(stringRes, "avatar.leave_dialog"))
            builder.setPositiveButton(getValueOrKey(stringRes, "avatar.cancel")) { dialog, _ ->
                dialog.dismiss()
            }
            builder.setNegativeButton(getValueOrKey(stringRes, "avatar.leave")) { _, _ ->
                if (changedAvatar)
                    baseActivityViewModel?.trackAvatarChangeFailure()
                if (type == "cancel")
                    closeToHomeClick()
                else
                    viewModel.closeFragment()
            }
            builder.show()
        }

    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(R.id.lbl_profile_image_title).text = getAndParseHtmlOrKey(stringRes, "settings.profile_pic.title")
        requireView().findViewById<TextView>(R.id.lbl_personal_title).text = getAndParseHtmlOrKey(stringRes, "settings.title")
        requireView().findViewById<TextView>(R.id.lbl_personal_main).text = getAndParseHtmlOrKey(stringRes, "settings.personal")
        requireView().findViewById<Button>(R.id.btn_personal_eng).text = getAndParseHtmlOrKey(stringRes, "settings.language.english")
        requireView().findViewById<Button>(R.id.btn_personal_ar).text = getAndParseHtmlOrKey(stringRes, "settings.language.arabic")
        requireView().findViewById<TextView>(R.id.lbl_language_title).text = getAndParseHtmlOrKey(stringRes, "settings.language.title")
        requireView().findViewById<Button>(R.id.btn_personal_save).text = getAndParseHtmlOrKey(stringRes, "settings.save_changes")
        requireView().findViewById<TextView>(R.id.lbl_profile_avatar_add_title).text = getAndParseHtmlOrKey(stringRes, "settings.profile_pic.title")
        requireView().findViewById<TextView>(R.id.lbl_profile_avatar_title).text = getAndParseHtmlOrKey(stringRes, "settings.profile_pic.description")
        requireView().findViewById<TextView>(R.id.lbl_profile_avatar_add_title).text = getAndParseHtmlOrKey(stringRes, "settings.custom_avatar.add_image.text")

        // When the stored slot is 6 the button text is left to setupUI, which ran earlier and set
        // the change label if the picture loaded.
        if(viewModel.retrieveAvatarOp(viewModel.retrieveMsisdnOrNull()) != 6) requireView().findViewById<Button>(R.id.btn_image_save).text = getAndParseHtmlOrKey(stringRes, "settings.upload_image")

    }

    /**
     * Tobi follows the main scroll view; onDestroyView puts its position back to 0.
     */
    override fun setupTobi() {
        val scroll = requireView().findViewById<ScrollView>(R.id.sv_personal_settings)
        setupTobiOnScroll(scroll)
    }


    override fun setupUI() {
        // Starts from the stored values so that save with no edits writes the same slot and
        // language back.
        selectedAvatar = viewModel.retrieveAvatarOp(viewModel.retrieveMsisdnOrNull())
        selectedLang = getLang()
        imgSelections = listOf(requireView().findViewById<ImageView>(R.id.imgAvatar_1),
                requireView().findViewById<ImageView>(R.id.imgAvatar_2),
                requireView().findViewById<ImageView>(R.id.imgAvatar_3),
                requireView().findViewById<ImageView>(R.id.imgAvatar_4),
                requireView().findViewById<ImageView>(R.id.imgAvatar_5),
                requireView().findViewById<FrameLayout>(R.id.frame))


        requireView().findViewById<Button>(R.id.btn_personal_ar).isActivated = getLang() == "ar"
        requireView().findViewById<Button>(R.id.btn_personal_eng).isActivated = getLang() != "ar"

        // A stored 0 means no avatar was chosen yet, so the default slot is preselected.
        if(selectedAvatar == 0){
            selectedAvatar = viewModel.retrieveDefaultAvatarOp()
        }

        // Checks the stored value rather than selectedAvatar, so a default that replaced 0 never
        // shows the custom frame.
        if(viewModel.retrieveAvatarOp(viewModel.retrieveMsisdnOrNull()) != 6)
            requireView().findViewById<FrameLayout>(R.id.frame).visibility = View.GONE
        else {
            requireView().findViewById<FrameLayout>(R.id.frame).visibility = View.VISIBLE
            // Same file name and directory that saveBitmap writes, so a saved custom picture is
            // loaded again here.
            val filename = viewModel.retrieveMsisdn() + ".jpg"
            val f = File(context?.filesDir, filename)
            try {
                val b = BitmapFactory.decodeStream(FileInputStream(f))
                requireView().findViewById<ImageView>(R.id.imgAvatar_custom).setImageBitmap(b)
                requireView().findViewById<TextView>(R.id.lbl_profile_avatar_add_title).text = getAndParseHtmlOrKey(stringRes, "settings.custom_avatar.change_image.text")
                requireView().findViewById<Button>(R.id.btn_image_save).text = getAndParseHtmlOrKey(stringRes, "settings.change_image")

            }catch (e: Exception){
                e.printStackTrace()
                requireView().findViewById<FrameLayout>(R.id.frame).visibility = View.GONE
                selectedAvatar = viewModel.retrieveDefaultAvatarOp()
            }
        }

        // Clamps the slot into a valid index: slot 0 gives max(-1, 0) = 0, the first image, and
        // slot 9 gives min(8, 5) = 5, the frame.
        imgSelections[Math.min(Math.max(selectedAvatar - 1, 0), imgSelections.size - 1)].isActivated = true
    }


    private fun getLang(): String {
        return viewModel.retrieveLang()
    }

    /**
     * changedAvatar is set before the range check, so a differing position below 1 still marks a
     * change while leaving the selection untouched. For position 3, all six views are cleared and
     * index 2 is activated; callers here pass 1 to 6 only.
     */
    private fun selectAvatar(position: Int) {

        if(selectedAvatar != position)
            changedAvatar = true

        if (position < 1)
            return
        selectedAvatar = position

        imgSelections.forEach {
            it.isActivated = false
        }
        imgSelections[position - 1].isActivated = true

    }

    /**
     * Re-checks camera permission; when it is missing, requests it under 1002 and the permission
     * observer calls back here on a grant. The capture activity starts only if some app resolves
     * the intent, otherwise nothing happens.
     */
    private fun takePhoto(){
        if(context?.let { ContextCompat.checkSelfPermission(it, android.Manifest.permission.CAMERA)} == PackageManager.PERMISSION_GRANTED){
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            if (context?.packageManager?.let { cameraIntent.resolveActivity(it) } != null) {
                startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE)
            }
        } else setupPermissions(CAMERA_ACTION_REQUEST_CODE)
    }

    /**
     * ACTION_GET_CONTENT with an image type lets any provider return an image URI, which
     * handleImage later turns into a file path.
     */
    private fun uploadPhoto(){
        if(context?.let { ContextCompat.checkSelfPermission(it, android.Manifest.permission.READ_EXTERNAL_STORAGE)} == PackageManager.PERMISSION_GRANTED){
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, GALLERY_REQUEST_CODE)
        }else setupPermissions(GALLERY_ACTION_REQUEST_CODE)

    }

    /**
     * Unknown codes and results other than RESULT_OK return early, so the lines after the when
     * block run only once a picture came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CAMERA_REQUEST_CODE -> {

                if (resultCode == Activity.RESULT_OK) {
                    changedAvatar = true
                    // With no output URI given, the capture intent returns only a small thumbnail
                    // in the "data" extra.
                    val bitmap = data?.extras?.get("data") as Bitmap
                    imageBitmap = bitmap
                    requireView().findViewById<ImageView>(R.id.imgAvatar_custom).setImageBitmap(bitmap)
                } else {
                    return
                }
            }
            GALLERY_REQUEST_CODE -> {

                if (resultCode == Activity.RESULT_OK) {
                    changedAvatar = true
                    handleImage(data)
                } else {
                    return
                }
            }
            else -> return
        }

        // After either source, slot 6 is selected and the frame shown with the change labels,
        // matching what setupUI shows for a stored custom picture.
        selectAvatar(6)
        requireView().findViewById<FrameLayout>(R.id.frame).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.lbl_profile_avatar_add_title).text = getAndParseHtmlOrKey(stringRes, "settings.custom_avatar.change_image.text")
        requireView().findViewById<Button>(R.id.btn_image_save).text = getAndParseHtmlOrKey(stringRes, "settings.change_image")
    }

    /**
     * Gallery is the positive button and camera the negative one; each choice checks its own
     * permission before launching.
     */
    fun buildSelectImageTypeDialog() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setMessage(getValueOrKey(stringRes, "settings.choose_image_text"))
            builder.setPositiveButton(getValueOrKey(stringRes, "settings.gallery_text")){ _, _ ->
                uploadPhoto()
            }
            builder.setNegativeButton(getValueOrKey(stringRes, "settings.camera_text")){ _, _ ->
                takePhoto()
            }
            builder.show()
        }
    }

    /**
     * Resolves the returned URI to a file path, because displayImage decodes by path. A media
     * document id such as "image:42" is split on ':' and queried as _ID=42 among external images;
     * a numeric downloads id is appended to the public downloads URI and a non-numeric one gives
     * no path; plain content URIs are queried directly and file URIs use their path. Any other URI
     * leaves the path null, which ends in the failure toast.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun handleImage(data: Intent?) {
        var imagePath: String? = null
        data?.let {
            val uri = it.data
            if (DocumentsContract.isDocumentUri(context, uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                if ("com.android.providers.media.documents" == uri?.authority) {
                    val id = docId.split(":").toTypedArray()[1]
                    val selection = MediaStore.Images.Media._ID + "=" + id
                    imagePath = imagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
                } else if ("com.android.providers.downloads.documents" == uri?.authority) {
                    val downloadId = docId.toLongOrNull()
                    if (downloadId != null) {
                        val contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                downloadId
                        )
                        imagePath = imagePath(contentUri, null)
                    }
                }
            } else if ("content".equals(uri?.scheme, ignoreCase = true)) {
                imagePath = imagePath(uri, null)
            } else if ("file".equals(uri?.scheme, ignoreCase = true)) {
                imagePath = uri?.path
            }

            displayImage(imagePath)
        }
    }

    /**
     * Writes a JPEG at quality 100 to filesDir under retrieveMsisdn() plus ".jpg", replacing any
     * earlier file; errors are only printed, so the save button still closes the screen.
     */
    private fun saveBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            val filename = viewModel.retrieveMsisdn() + ".jpg"
            val f = File(context?.filesDir, filename)
            try {
                val fOut: OutputStream = FileOutputStream(f)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.flush()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the DATA column of the first row, or an empty string when the URI or cursor is null,
     * no row exists or the column is missing; displayImage treats the empty string as failure.
     */
    private fun imagePath(uri: Uri?, selection: String?): String {
        var path: String? = null
        if (uri != null) {
            val cursor = context?.contentResolver?.query(uri, null, selection, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    if (dataIndex >= 0)
                        path = cursor.getString(dataIndex)
                }
                cursor.close()
            }
        }
        return path ?: ""
    }

    /**
     * The decoded bitmap becomes imageBitmap, the one save writes to disk; decodeFile returns null
     * for an unreadable file, and then nothing is saved.
     */
    private fun displayImage(imagePath: String?) {
        if (imagePath == null || imagePath.isEmpty()) {
            Toast.makeText(context, "Failed to get image", Toast.LENGTH_SHORT).show()
        } else {
            imageBitmap = BitmapFactory.decodeFile(imagePath)
            requireView().findViewById<ImageView>(R.id.imgAvatar_custom).setImageBitmap(imageBitmap)

        }
    }

    /**
     * Acts only when the chosen code differs from the default locale's language. It sets the
     * default locale, the configuration locale and the layout direction, so "ar" turns layouts
     * right-to-left, then pushes the configuration into the resources.
     */
    private fun setAppLocation(s: String?) {
        val res = context?.resources
        val configuration = res?.configuration
        val locale = Locale.getDefault()
        if (configuration != null && s != locale.language) {
            val myLocale = Locale(s)
            Locale.setDefault(myLocale)
            configuration.setLocale(myLocale)
            configuration.setLayoutDirection(myLocale)
            res.updateConfiguration(configuration, context?.resources?.displayMetrics)
        }

    }

}
