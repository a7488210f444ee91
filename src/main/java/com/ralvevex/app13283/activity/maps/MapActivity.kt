/*
 * Shows a Google map either to let the user pick a spot or to display a given Location, chosen by
 * an int extra. Callers start it through the companion helpers and read a picked result back with
 * getLocation. onCreate builds the views, asks for the map asynchronously and creates a
 * MapPresenter. Everything that touches the map waits for onMapReady, which installs the camera
 * idle listener and then sets the mode. In pick mode the presenter handles permissions and the
 * device location, then calls back into showCurrentLocation and onGetAddressSuccess, and the
 * camera centre becomes the picked point.
 */
package com.ralvevex.app13283.activity.maps

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseActivity
import com.ralvevex.app13283.model.Location
import com.ralvevex.app13283.model.about.Coordinates
import com.ralvevex.app13283.util.bitmapDescriptorFromVector
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.toast.showErrorToast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.activity_maps.*

/**
 * An activity to pick, show the locations.
 *
 */
class MapActivity : BaseActivity(), MapContract.View {

    // Created in onCreate. onMapReady and the camera listener call into it, so it must be assigned
    // before the map callback arrives.
    private lateinit var presenter: MapContract.Presenter
    // Set only in onMapReady. showCurrentLocation and showLocation use it, and both run from
    // onMapReady or from presenter callbacks started there.
    private lateinit var map: GoogleMap
    // Last camera position whose zoom triggered a re-centre. It is null until the first idle
    // event, so that first event always re-centres.
    private var previousCameraPosition: CameraPosition? = null
    // Defaults to picking until initMapMode reads the launch intent. The presenter reads it
    // through isPickLocation.
    private var mode: Int = PICK_LOCATION_MODE
    // The point sent back on confirm. It is null until the first location or camera idle, and
    // while null the send button does nothing.
    private var currentLocation: LatLng? = null

    companion object {
        private const val DEFAULT_ZOOM_LEVEL = 18f

        private const val PICK_LOCATION_MODE = 0
        private const val SHOW_LOCATION_MODE = 1

        /**
         * The LTD, LNG and ADDRESS keys are shared between the result written in
         * onSendLocationClicked and getLocation, so both sides must use the same names.
         */
        private const val MODE_PREF = "MODE_PREF"
        private const val LOCATION_PREF = "LOCATION_PREF"

        private const val LTD_PREF = "LTD_PREF"
        private const val LNG_PREF = "LNG_PREF"
        private const val ADDRESS_PREF = "ADDRESS_PREF"

        /**
         * Starts in show mode. The location travels as a parcelable extra and is read back in
         * showLocation.
         */
        fun showLocation(context: Context, location: Location) {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, SHOW_LOCATION_MODE)
            intent.putExtra(LOCATION_PREF, location)
            context.startActivity(intent)
        }

        /**
         * Started for a result through the fragment, so the fragment receives the requestCode. No
         * location extra is passed.
         */
        fun pickLocation(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, PICK_LOCATION_MODE)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Returns null only when the intent itself is null. Missing coordinate extras fall back to
         * 0.0, so a result without them yields (0.0, 0.0).
         */
        fun getLocation(intent: Intent?): Location? {
            return intent?.let {
                val ltd = intent.getDoubleExtra(LTD_PREF, 0.0)
                val lng = intent.getDoubleExtra(LNG_PREF, 0.0)
                val address = intent.getStringExtra(ADDRESS_PREF)
                Location(address, Coordinates(ltd, lng))
            }
        }
    }

    override fun isPickLocation() = (mode == PICK_LOCATION_MODE)

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before content is added, hence before setContentView.
        // The bar is then hidden right after super.onCreate.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        setContentView(R.layout.activity_maps)

        backButton.setOnClickListener { onBackClicked() }
        val backDrawable = backButton.drawable
        colorizeDrawable(backDrawable, Color.BLACK)

        sendLocationButton.setOnClickListener { onSendLocationClicked() }

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment
        // The activity is the OnMapReadyCallback through MapContract.View, so onMapReady below
        // runs once the map exists.
        mapFragment.getMapAsync(this)

        presenter = MapPresenter(this, this)
    }

    // Tints the pick-mode controls with brandColor. It is called only in pick mode, after those
    // views are made visible.
    private fun initViews() {
        for (drawable in sendLocationButton.compoundDrawablesRelative) {
            // compoundDrawablesRelative has null slots where no drawable is set, and those slots
            // are skipped.
            drawable?.let {
                colorizeDrawable(drawable, brandColor)
            }
        }
        sendLocationButton.setTextColor(brandColor)

        val imageMarkerDrawable = markerImageView.drawable
        colorizeDrawable(imageMarkerDrawable, brandColor)

        val locationIconDrawable = locationIcon.drawable
        colorizeDrawable(locationIconDrawable, brandColor)
    }

    /**
     * It'll be called when the map is ready to use
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap

        //set custom map style
        val mapStyleOptions = MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json)
        map.setMapStyle(mapStyleOptions)

        // Also fires after animateCamera. A zoom-to-18 move changes the zoom, so it re-centres
        // once with newLatLng. That second move keeps the zoom, so the loop stops. Plain panning
        // updates currentLocation and the address without moving the camera.
        map.setOnCameraIdleListener {
            val cameraPosition = map.cameraPosition
            //re-centre only when the zoom level changes
            if (previousCameraPosition == null || previousCameraPosition!!.zoom != cameraPosition.zoom) {
                // Stored before re-centring, so the idle event that follows the re-centre sees an
                // unchanged zoom and falls into the else branch.
                previousCameraPosition = googleMap.cameraPosition
                showCurrentLocation(cameraPosition.target, isZoom = false)
            } else if (cameraPosition.target != currentLocation) {
                currentLocation = cameraPosition.target
                presenter.getAddressFromCoordinates(cameraPosition.target)
            }
        }
        // Mode setup runs only after map is assigned, because show mode adds a marker at once and
        // pick mode may move the camera as soon as a location arrives.
        initMapMode()
    }

    override fun goBack() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    public override fun showRootView() {
        rootView.visibility = View.VISIBLE
    }

    public override fun showPermissionToast() {
        showErrorToast(R.string.PERMISSION_LOCATION)
    }

    // Records the point before the camera moves, so the idle event for that move sees the same
    // target and does not fetch the address a second time. The address is fetched here directly
    // instead.
    public override fun showCurrentLocation(latLng: LatLng, isZoom: Boolean) {
        currentLocation = latLng
        // isZoom true goes to zoom 18. False keeps the current zoom, which is how the idle
        // listener re-centres after a pinch without undoing it.
        val update = if (isZoom) {
            CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL)
        } else {
            CameraUpdateFactory.newLatLng(latLng)
        }
        map.animateCamera(update)
        presenter.getAddressFromCoordinates(latLng)
    }

    public override fun showLocationError() {
        showErrorToast(R.string.CANNOT_FIND_LOCATION)
    }

    override fun onGetAddressSuccess(address: String) {
        if (address.isNotEmpty()) {
            addressTextView.text = address
        } else {
            addressTextView.text = ""
        }
    }

    // Forwarded so the presenter's permission helper can act on the user's answer.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onBackClicked() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    // Returns the camera centre and whatever text the address view currently shows. Nothing
    // happens until a location is known.
    private fun onSendLocationClicked() {
        currentLocation?.let {
            val data = Intent()
            data.putExtra(LTD_PREF, it.latitude)
            data.putExtra(LNG_PREF, it.longitude)
            data.putExtra(ADDRESS_PREF, addressTextView.text.toString())
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    private fun initMapMode() {
        // A missing extra falls back to pick mode, the same value pickLocation sets explicitly.
        mode = intent.getIntExtra(MODE_PREF, PICK_LOCATION_MODE)
        when (mode) {
            PICK_LOCATION_MODE -> {
                showPickLocationViews()
                initViews()
                // The presenter calls showRootView only when the permission is granted. On denial
                // it shows a toast and finishes the activity as cancelled.
                presenter.attemptRequestLocation(this)
            }
            SHOW_LOCATION_MODE -> {
                hidePickLocationsViews()
                // Show mode never requests permission or the device location.
                showLocation()
            }
        }
    }

    private fun showLocation() {
        // Without the extra nothing is drawn, and the camera stays where the map opened.
        val location = intent.getParcelableExtra<Location>(LOCATION_PREF)
        location?.let {
            val coordinates = LatLng(location.coordinates.latitude, location.coordinates.longitude)
            // Only show mode places a map marker. Pick mode uses markerImageView instead.
            map.addMarker(MarkerOptions().position(coordinates).icon(bitmapDescriptorFromVector(this, R.drawable.ic_event_location_pin)))
            showCurrentLocation(coordinates, isZoom = true)
        }
    }

    private fun showPickLocationViews() {
        markerImageView.setVisible(true)
        sendLocationButton.setVisible(true)
    }

    private fun hidePickLocationsViews() {
        markerImageView.setVisible(false)
        sendLocationButton.setVisible(false)
    }
}
