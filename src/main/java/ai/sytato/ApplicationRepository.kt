/*
 * Sits between the app's screens and three back ends: the local database through its DAOs, the
 * remote API through ServiceGenerator, and analytics through FlurryAgent. Setup runs in order:
 * setInitState creates the state row with random credentials, register signs the agreement and
 * registers those credentials, and getToken then serves the token cached in SharedPreferences or
 * fetches a new one. Each face process goes from createProcessRecord through updateOutputPath to
 * finishProcess, which also clears the processing flag in the state row. DBValidationsAndCleanup
 * removes history rows and media files that no longer match storage or a live worker.
 */
package ai.sytato

import ai.sytato.WorkManagers.RegisterWorker
import ai.sytato.data.AppStateDao
import ai.sytato.data.ApplicationDatabase
import ai.sytato.data.ApplicationState
import ai.sytato.data.DemoImageDao
import ai.sytato.data.DemoVideoDao
import ai.sytato.data.DrivingVideo
import ai.sytato.data.SytaToHistory
import ai.sytato.data.SytaToHistoryDao
import ai.sytato.data.ProcessHistory
import ai.sytato.data.SourceImage
import ai.sytato.networking.NetworkResponse

import android.app.Application
import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.auth0.android.jwt.JWT
import com.flurry.android.FlurryAgent
import com.google.common.util.concurrent.ListenableFuture

import java.io.File
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ExecutionException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.json.JSONException

class ApplicationRepository(application: Application) {
    private val TAG = "sytato: Repository"

    /**
     * Application context, kept so SharedPreferences, string resources and WorkManager can be
     * reached long after construction.
     */
    private val appContext = application.applicationContext
    private val appStateDao: AppStateDao
    private val sytatoHistoryDao : SytaToHistoryDao
    private val demoVideoDao : DemoVideoDao
    private val demoImageDao : DemoImageDao

    /**
     * All four DAOs come from the one shared database instance returned by
     * ApplicationDatabase.getInstance.
     */
    init {
        val db = ApplicationDatabase.getInstance(application.applicationContext)
        appStateDao = db.appStateDao()
        sytatoHistoryDao = db.sytatoHistoryDao()
        demoVideoDao = db.demoVideoDao()
        demoImageDao = db.demoImageDao()
    }

    /**
     * TUTORIAL_READ_STATE and PROCESSING_STATE are the only keys updateState acts on. The SOURCE_
     * and DRIVING_ codes are compared against the source fields of SourceImageMeta and
     * DrivingVideoMeta by the reporting methods.
     */
    companion object {
        val TUTORIAL_READ_STATE = 0
        val PROCESSING_STATE = 1

        val SOURCE_CAMERA = 2
        val SOURCE_DEMO = 3
        val SOURCE_GALLERY = 4
        val SOURCE_WEB = 5

        val DRIVING_CAMERA = 6
        val DRIVING_DEMO = 7
        val DRIVING_GALLERY = 8
    }

    fun getState() : LiveData<ApplicationState> {
        return appStateDao.getApplicationState()
    }

    /**
     * Builds the first state row. The user name is a random UUID with a fixed prefix, and the
     * password is a second, separate random UUID. Both flags and the registered flag start false
     * and the token starts null. The analytics user id is set before the timed initial-start event
     * is logged. The value returned is whatever insertState returns.
     */
    fun setInitState() : Long {
        val uuid = UUID.randomUUID().toString()
        val userName = "sytato_user_${uuid}"
        FlurryAgent.setUserId(userName)
        val params: MutableMap<String, String> = HashMap()

        params["initialStartUp"] = "usernameRecord"
        params["usedID"] = userName

        FlurryAgent.logEvent("sytatoInitialStart", params, true)
        return appStateDao.insertState(
            ApplicationState(
                tutorialRead = false,
                agreementSigned = false,
                processing = false,
                updated = OffsetDateTime.now(),
                api_username = userName,
                api_password = UUID.randomUUID().toString(),
                registered = false,
                auth_token = null,
                0,
                0,
                0
            )
        )
    }
    /**
     * Reads the state row directly, unlike getState, which hands back LiveData that updates as the
     * row changes.
     */
    fun getInitState() : ApplicationState {
        return appStateDao.getStartupApplicationState()
    }

    /**
     * Rewrites the state with one flag changed, re-reading the current row so the other flag keeps
     * its stored value. For example, key 0 with value true writes tutorialRead = true and carries
     * over the current processing flag. Any key other than 0 or 1 writes nothing. updated is
     * reset to the current time on every write.
     */
    fun updateState(key:Int, value:Boolean) {
        val state = appStateDao.getStartupApplicationState()
        if(key == TUTORIAL_READ_STATE) {
            appStateDao.updateApplicationState(
                tutorialRead = value,
                processing = state.processing,
                updated = OffsetDateTime.now()
            )
        }else if(key == PROCESSING_STATE) {
            appStateDao.updateApplicationState(
                tutorialRead = state.tutorialRead,
                processing = value,
                updated = OffsetDateTime.now()
            )
        }
    }

    fun getUserName() : String {
        return appStateDao.getUserName()
    }

    fun getPassword() : String {
        return appStateDao.getPassword()
    }

    fun isRegistered() : Boolean {
        return appStateDao.registered()
    }

    /**
     * Stores the token under the "token" key in the private "myPrefs" file. commit writes
     * synchronously, so a getToken call made right after sees the new value. The state row gets
     * the same token, for the workers that read it through appStateDao.getToken.
     */
    fun setToken(token: String) {
        val sharedPreference = appContext.getSharedPreferences("myPrefs",Context.MODE_PRIVATE)
        val editor = sharedPreference.edit()

        try {
            editor.putString("token", token)
            editor.commit()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        appStateDao.setToken(token)

    }

    /*
        Fetches token from storage, requesting a new one when it is missing or expired
     */
    fun getToken() : String? {
        // The service is built on every call, whether or not a refresh turns out to be needed.
        val apiEndpoint =  appContext.resources.getString(R.string.apiEndPoint)
        val apiService = ServiceGenerator(apiEndpoint).createService(null)

        val sharedPreference = appContext.getSharedPreferences("myPrefs",Context.MODE_PRIVATE)
        val storedToken = sharedPreference.getString("token", null)

        // A refresh is needed when no token is stored, when the stored token fails to parse as a
        // JWT, or when isExpired reports it expired, with 30 seconds of leeway.
        val refresh = if(storedToken != null) {
            try {
                val parsedJWT = JWT(storedToken)
                parsedJWT.isExpired(30)
            }catch (e:Exception){
                true
            }
        }else{
            true
        }

        var accessToken:String? = null

        // runBlocking holds the calling thread until the token request finishes. On success the
        // new token is both stored and returned. On any error response the method returns null and
        // the old stored value is left in place.
        if(refresh){
            runBlocking {
                val userName = getUserName()
                val password = getPassword()

                when (val response = apiService.getToken(
                    "password",
                    "client",
                    userName,
                    password
                )) {
                    is NetworkResponse.Success -> {
                        setToken(response.body.accessToken)
                        accessToken = response.body.accessToken
                    }
                    is NetworkResponse.ApiError -> {

                    }
                    is NetworkResponse.NetworkError -> {

                    }
                    is NetworkResponse.UnknownError -> {
                    }
                }
            }

        }else{
            accessToken = storedToken
        }

        return accessToken
    }

    /**
     * Fire-and-forget version of the refresh in getToken. It runs on the IO dispatcher, stores the
     * token only on success, and returns nothing to the caller.
     */
    private fun downloadToken(){

        CoroutineScope(Dispatchers.IO).launch {
            val apiEndpoint =  appContext.resources.getString(R.string.apiEndPoint)
            val apiService = ServiceGenerator(apiEndpoint).createService(null)

            val userName = getUserName()
            val password = getPassword()

            when (val response = apiService.getToken(
                "password",
                "client",
                userName,
                password
            )) {
                is NetworkResponse.Success -> {
                    setToken(response.body.accessToken)
                }
                is NetworkResponse.ApiError -> {

                }
                is NetworkResponse.NetworkError -> {

                }
                is NetworkResponse.UnknownError -> {
                }
            }

        }
    }
    /*
        Register user with backend, falling back to a background worker when the request fails
     */

    fun register() {

        // Everything below runs on the IO dispatcher, so register returns right away and callers
        // must watch the state row to see the result.
        CoroutineScope(Dispatchers.IO).launch {

            val apiEndpoint =  appContext.resources.getString(R.string.apiEndPoint)

            val apiService = ServiceGenerator(apiEndpoint).createService(null)
            // The agreement is marked signed before the network request, so it stays signed even
            // if registration fails.
            appStateDao.signAgreement()

            val dateString = "yyyy-MM-dd HH:mm:ss:SSS"


            val timeFormatter = DateTimeFormatter.ofPattern(dateString)
            val params: MutableMap<String, String> = HashMap()

            val username = getUserName()
            params["usedID"] = username
            params["signTime"] = OffsetDateTime.now().toString()
            // getIPAddress(true) goes into the analytics event. The later call with false is a
            // separate lookup.
            params["IP"]= getIPAddress(true)

            FlurryAgent.logEvent("userAgreementSigned", params, true)

            val userName = getUserName()
            val pswd = getPassword()
            val ip = getIPAddress(false)
            val timeSigned = LocalDateTime.now().format(timeFormatter)

            // A success, or an API error whose message is exactly "User already exists", counts as
            // registered: the state row is flagged and a token is fetched. Any other API error, a
            // network error or an unknown error hands the same credentials to RegisterWorker
            // through WorkManager so registration can be retried in the background.
            when (val response = apiService.register(userName, pswd)) {
                is NetworkResponse.Success -> {
                    appStateDao.register()
                    downloadToken()
                }
                is NetworkResponse.ApiError -> {
                    if(response.body.message == "User already exists") {
                        appStateDao.register()
                        downloadToken()
                    }else{
                        var workManager = WorkManager.getInstance(appContext)
                        var myRequest = RegisterWorker.buildRequest(
                            userName,
                            pswd
                        )

                        workManager.enqueue(myRequest)
                    }

                }
                is NetworkResponse.NetworkError -> {
                    var workManager = WorkManager.getInstance(appContext)
                    var myRequest = RegisterWorker.buildRequest(
                        userName,
                        pswd
                    )

                    workManager.enqueue(myRequest)
                }
                is NetworkResponse.UnknownError -> {
                    var workManager = WorkManager.getInstance(appContext)
                    var myRequest = RegisterWorker.buildRequest(
                        userName,
                        pswd
                    )

                    workManager.enqueue(myRequest)
                }
            }

        }
    }

    /**
     * Reuses the existing driving-video and source-image rows for these URI strings, inserting new
     * ones only when the lookup returns 0. Then it inserts an unfinished history row and starts
     * the timed "sytatoProcess" event that finishProcess ends.
     */
    fun createProcessRecord(
        sourceUriString:String,
        drivingUriString:String,
        drivingThumbUriString:String?
    ) : Long{

        var drivingVidId = sytatoHistoryDao.getDrivingId(drivingUriString)
        var sourceImageId = sytatoHistoryDao.getSourceImageId(sourceUriString)

        // An id of 0 from the lookup is taken to mean no row exists for this URI. When the row
        // does exist, the thumbnail argument is ignored.
        if(drivingVidId == 0L) {
            drivingVidId = sytatoHistoryDao.insertDrivingVideo(
                DrivingVideo(
                    drivingVidUri = drivingUriString,
                    drivingVidThumbUri = drivingThumbUriString
                )
            )
        }
        if(sourceImageId == 0L) {
            sourceImageId = sytatoHistoryDao.insertSourceImage(
                SourceImage(
                    sourceImageUri = sourceUriString
                )
            )
        }

        val processStartTime = OffsetDateTime.now()

        sytatoHistoryDao.insertProcessRecord(
            SytaToHistory(
                sourceImageId = sourceImageId,
                drivingVidId = drivingVidId,
                outputVidPath = null,
                canceled = false,
                completed = false,
                startedOn = processStartTime,
                endedOn = null,
                viewed = false
            )
        )

        // The new row's id is read back through lastProcessId, not taken from the insert call, so
        // it depends on this insert being the latest one.
        val recordId = sytatoHistoryDao.lastProcessId()
        val params: MutableMap<String, String> = HashMap()
        params["processId"] = recordId.toString()
        params["usedID"] = getUserName()
        params["startedOn"] = processStartTime.toString()

        FlurryAgent.logEvent("sytatoProcess", params, true)

        return recordId
    }

    /**
     * Maps the stored source code to a label. For example, SourceImageMeta.source == 4
     * (SOURCE_GALLERY) gives "gallery", and any code outside 2 to 5 gives an empty string. The
     * label is sent together with the image metadata and the process id.
     */
    fun sourceImageReporting(processId:Long){
        var source = SourceImageMeta.source

        val sourceDescription = if(source == SOURCE_CAMERA){
            "camera"
        }else if(source == SOURCE_DEMO){
            "demo"
        }else if(source == SOURCE_GALLERY){
            "gallery"
        }else if(source == SOURCE_WEB){
            "web"
        }else{
            ""
        }

        val params: MutableMap<String, String?> = HashMap()

        params["source"]= sourceDescription
        params["usedID"] = getUserName()
        params["width"] = SourceImageMeta.width.toString()
        params["height"] = SourceImageMeta.height.toString()
        params["extension"]= SourceImageMeta.extension
        params["demoImage"] = SourceImageMeta.demoImage.toString()
        params["processId"] = processId.toString()
        params["webSearchTerm"] = SourceImageMeta.webSearchTerm

        FlurryAgent.logEvent("sourceImageUsed", params)

    }


    /**
     * Matches DrivingVideoMeta.source only against SOURCE_CAMERA, SOURCE_DEMO and SOURCE_GALLERY
     * (2, 3, 4). Every other value, including 6 to 8, is sent as an empty string.
     */
    fun drivingVideoReporting(processId: Long){
        var source = DrivingVideoMeta.source

        val sourceDescription = if(source == SOURCE_CAMERA){
            "camera"
        }else if(source == SOURCE_DEMO){
            "demo"
        }else if(source == SOURCE_GALLERY){
            "gallery"
        }else{
            ""
        }

        val params: MutableMap<String, String?> = HashMap()

        params["source"]= sourceDescription
        params["usedID"] = getUserName()
        params["length"] = DrivingVideoMeta.length.toString()
        params["frameRate"] = DrivingVideoMeta.frameRate.toString()
        params["demoVideo"] = DrivingVideoMeta.demoVideo.toString()
        params["processId"] = processId.toString()

        FlurryAgent.logEvent("sourceVideoUsed", params)
    }

    fun uiReporting(activity:String, screen:String, action:String){
        val params: MutableMap<String, String> = HashMap()

        params["activity"] = activity
        params["screen"] = screen
        params["usedID"] = getUserName()
        params["action"] = action

        FlurryAgent.logEvent("uiReporting", params)
    }

    fun processById(processId: Long) : SytaToHistory {
        return sytatoHistoryDao.getProcessById(processId)!!
    }

    fun lastProcess() : SytaToHistory? {
        return sytatoHistoryDao.lastProcess()
    }

    fun getSourceImageUri(id:Long) : String? {
        return sytatoHistoryDao.getSourceImageUriString(id)
    }

    fun getDrivingVidUri(id:Long) : String? {
        return sytatoHistoryDao.getDrivingUriString(id)
    }

    fun getDrivingThumbVidUri(id:Long) : String? {
        return sytatoHistoryDao.getDrivingThumbUriString(id)
    }
    fun updateOutputPath(outputUri: Uri, id: Long) {
        sytatoHistoryDao.updateOutputPath(outputUri.toString(),id)
    }

    /**
     * For a canceled run, the output file is deleted first when it can be resolved. Any failure
     * there, such as a null output path, is swallowed, so the record is still closed. After that
     * the history row is finished, the processing flag in the state row is cleared, and the timed
     * event from createProcessRecord is ended with the progress reached.
     */
    fun finishProcess(canceled:Boolean, recordId:Long, progressPercentage:Int) {
        if(canceled) {
            val process = sytatoHistoryDao.getProcessById(recordId)
            try {
                var realPath = getRealPathFromURI(
                    appContext,
                    Uri.parse(process!!.outputVidPath)
                )
                val mediaStored = File(realPath)
                if(mediaStored.exists()){
                    mediaStored.delete()
                }

            }catch (e:Exception){

            }
        }

        val processEndTime = OffsetDateTime.now()

        // The first argument is always true, for canceled runs as well as completed ones.
        sytatoHistoryDao.finishProcess(true,canceled,processEndTime,recordId)

        updateState(PROCESSING_STATE,false)

        val params: MutableMap<String, String> = HashMap()

        params["processId"] = recordId.toString()
        params["usedID"] = getUserName()
        params["endedOn"] = processEndTime.toString()
        params["canceled"] = canceled.toString()
        params["progressPercentage"] = progressPercentage.toString()

        FlurryAgent.endTimedEvent("sytatoProcess", params)
    }

    fun completionViewed(processId:Long){
        sytatoHistoryDao.completionViewed(processId)
    }

    fun shareReporting(medium:String) {

        val params: MutableMap<String, String> = HashMap()

        params["usedID"] = getUserName()
        params["medium"] = medium

        FlurryAgent.logEvent("shareReporting", params)
    }

    /**
     * Each call logs two events: the general "adReporting" event and one of "adReportingTrue" or
     * "adReportingFalse" chosen by viewed, both with the same parameters.
     */
    fun adReporting(viewed:Boolean) {

        val params: MutableMap<String, String> = HashMap()

        params["usedID"] = getUserName()
        params["viewed"] = viewed.toString()

        FlurryAgent.logEvent("adReporting", params)

        when(viewed){
            true->{
                FlurryAgent.logEvent("adReportingTrue", params)
            }
            false->{
                FlurryAgent.logEvent("adReportingFalse", params)
            }
        }
    }

    fun processHistory() : LiveData<List<ProcessHistory>> {
        return sytatoHistoryDao.history()
    }

    /*
        Does checks for database validation
     */
    fun DBValidationsAndCleanup(){
        checkState()
        clearInvalidDriving()
        clearInvalidSource()
        clearInvalidProcesses()
        cleanoutUnusedDrivingVideos()
        cleanoutUnusedSourceImages()

    }

    /**
     * Removes every source image that no history row uses, deleting its file when its URI path
     * exists on disk. The finally block deletes the row even if the file step throws. That
     * exception then still propagates and ends the loop.
     */
    fun cleanoutUnusedSourceImages(){
        val sourceImages = sytatoHistoryDao.sourceImages()

        sourceImages.forEach {
            if(sytatoHistoryDao.getSourceCount(it.id) == 0){
              try {
                  val uri = Uri.parse(it.sourceImageUri)
                  val file = File(uri.path)
                  if(file.exists()){
                      file.delete()
                  }
              }finally {
                  sytatoHistoryDao.deleteSourceImage(it.id)
              }
            }
        }
    }

    /**
     * Same sweep as cleanoutUnusedSourceImages, applied to driving videos and their usage counts.
     */
    fun cleanoutUnusedDrivingVideos(){
        val drivingVideos = sytatoHistoryDao.drivingVideos()

        drivingVideos.forEach {
            if(sytatoHistoryDao.getDrivingCount(it.id) == 0){
                try {
                    val uri = Uri.parse(it.drivingVidUri)
                    val file = File(uri.path)
                    if(file.exists()){
                        file.delete()
                    }
                }finally {
                    sytatoHistoryDao.deleteDrivingVideo(it.id)
                }
            }
        }
    }

    /*
        Checks for process records that are not valid
     */
    fun clearInvalidProcesses(){
        // currentProcessHistory is the newest record. It is the only unfinished record that can
        // survive, and only while the process worker is still active.
        val processes = sytatoHistoryDao.fullHistoryList()
        val currentProcessHistory = sytatoHistoryDao.lastProcess()

        for(process in processes) {
            val source = getSourceImageUri(process.sourceImageId)
            val driving = getDrivingVidUri(process.drivingVidId)

            // Records are deleted, checked in this order, when: the source or driving row is
            // missing; the record was canceled; the record is unfinished and either not the newest
            // or has no running or enqueued worker; or the record is completed but has no output
            // path, no readable thumbnail, or no output file. Any exception while checking the
            // output file also deletes the record.
            if (source == null) {
                sytatoHistoryDao.delete(process.id)
            }else if (driving == null) {
                sytatoHistoryDao.delete(process.id)
            }else if(process.canceled!!){
                sytatoHistoryDao.delete(process.id)
            }else if(!process.completed!! && !process.canceled!!){
                if(process.id != currentProcessHistory?.id){
                    sytatoHistoryDao.delete(process.id)
                }else{
                    if(!isSytaToServiceRunning()){
                        sytatoHistoryDao.delete(process.id)
                    }
                }

            }else if(process.completed!!){
                if(process.outputVidPath == null){
                    sytatoHistoryDao.delete(process.id)
                }else{
                    try{
                        var realPath = getRealPathFromURI(
                            appContext,
                            Uri.parse(process.outputVidPath)
                        )
                        val outputVidFile = File(realPath)

                        val vidThumb = getThumbVideo(appContext, Uri.parse(process.outputVidPath))

                        // When no thumbnail can be made from the output, the file itself is
                        // deleted as well as the record.
                        if(vidThumb == null){
                            outputVidFile.delete()
                            sytatoHistoryDao.delete(process.id)
                        }

                        if(!outputVidFile.exists()){
                            sytatoHistoryDao.delete(process.id)
                        }

                    }catch (e:Exception){
                        sytatoHistoryDao.delete(process.id)
                    }
                }

            }
        }
    }

    /*
        Validates app state
     */
    fun checkState(){
        // Only a stale processing flag is repaired. If the flag is set but no process worker is
        // running or enqueued, it is cleared, the tutorial flag is kept and the updated time
        // is reset.
        val state = appStateDao.getApplicationCurrentState()

        if(state.processing){
            if(!isSytaToServiceRunning()){
                appStateDao.updateApplicationState(
                    state.tutorialRead,
                    false,
                    OffsetDateTime.now()
                )
            }
        }
    }

    /*
        Check if SytaToWorker is running
    */
    fun isSytaToServiceRunning():Boolean{
        // statuses.get() blocks until WorkManager answers. Work tagged "processWorker" counts as
        // active when it is RUNNING or ENQUEUED. If the query fails or is interrupted, the method
        // returns false, so callers treat the process as not running.
        val instance = WorkManager.getInstance()
        val statuses: ListenableFuture<List<WorkInfo>>  = instance.getWorkInfosByTag("processWorker")
        var running = false
        try {
            var workInfoList: List<WorkInfo> = statuses.get()
            for (workInfo in workInfoList) {
                val state = workInfo.state
                if (state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED) {
                    running = true
                }
            }
            return running
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        return running
    }

    /*
      Clearing invalid driving videos
   */
    fun clearInvalidDriving(){
        // validateDrivingVideos has already deleted the invalid driving rows, so this step only
        // removes the history records that pointed at them.
        val invalidDrivingVideos = validateDrivingVideos()

        for(invalid in invalidDrivingVideos)
        {
            val processList = sytatoHistoryDao.processesLinkedToDriving(invalid)
            for(process in processList){
                sytatoHistoryDao.delete(process.id)
            }
        }
    }

    /*
        Validation check for all driving videos
     */
    fun validateDrivingVideos() : List<Long> {
        // Each driving row counts as invalid, and is deleted at once, when its URI is null, when
        // the file at the URI's path does not exist, or when building that File throws. The ids of
        // the deleted rows are returned so their processes can be removed.
        val drivingVideos = sytatoHistoryDao.drivingVideos()
        val invalidDrivingVid = ArrayList<Long>()
        for (it in drivingVideos) {
            if(it.drivingVidUri == null) {
                sytatoHistoryDao.deleteDrivingVideo(it.id)
                invalidDrivingVid.add(it.id)
            }else{
                try{
                    val file = File(Uri.parse(it.drivingVidUri).path)
                    if(!file.exists()){
                        sytatoHistoryDao.deleteDrivingVideo(it.id)
                        invalidDrivingVid.add(it.id)
                    }
                }catch (e:Exception) {
                    sytatoHistoryDao.deleteDrivingVideo(it.id)
                    invalidDrivingVid.add(it.id)
                }

            }
        }

        return invalidDrivingVid
    }

    /*
      Clearing invalid source images
       */
    fun clearInvalidSource(){
        // Same as clearInvalidDriving, applied to source images.
        val invalidSourceImages = validateSourceImages()

        for(invalid in invalidSourceImages)
        {
            val processList = sytatoHistoryDao.processesLinkedToSource(invalid)
            for(process in processList){
                sytatoHistoryDao.delete(process.id)
            }
        }
    }

    /**
     * Same rule as validateDrivingVideos: a null URI, a missing file or an exception deletes the
     * source row and adds its id to the returned list.
     */
    fun validateSourceImages() : List<Long> {
        val sourceImages = sytatoHistoryDao.sourceImages()
        val invalidSourceImages = ArrayList<Long>()
        for (it in sourceImages) {
            if(it.sourceImageUri == null) {
                sytatoHistoryDao.deleteSourceImage(it.id)
                invalidSourceImages.add(it.id)
            }else{
                try{
                    val file = File(Uri.parse(it.sourceImageUri).path)
                    if(!file.exists()){
                        sytatoHistoryDao.deleteSourceImage(it.id)
                        invalidSourceImages.add(it.id)
                    }
                }catch (e:Exception){
                    sytatoHistoryDao.deleteSourceImage(it.id)
                    invalidSourceImages.add(it.id)
                }

            }
        }

        return invalidSourceImages
    }

    /**
     * Deletes only the history row. The source image and driving video it points to stay until
     * cleanoutUnusedSourceImages or cleanoutUnusedDrivingVideos runs.
     */
    fun deleteHistoryItem(id:Long){
        sytatoHistoryDao.delete(id)
    }

    fun deleteSourceImage(id:Long){
        sytatoHistoryDao.deleteSourceImage(id)
    }

    fun deleteDrivingVideo(id:Long){
        sytatoHistoryDao.deleteDrivingVideo(id)
    }

    /**
     * A count of 0 is what the cleanout sweeps treat as unused.
     */
    fun sourceImageUsage(id:Long) : Int {
        return sytatoHistoryDao.getSourceCount(id)
    }

    fun drivingVideoUsage(id:Long) : Int {
        return sytatoHistoryDao.getDrivingCount(id)
    }

    fun historyCount() : LiveData<Int>{
        return sytatoHistoryDao.getHistoryCount()
    }

    /**
     * With the default of false this starts the timed "trimProcess" event. A call with true ends
     * it and adds only the end time.
     */
    fun trimProcess(finish:Boolean = false){

        val time = OffsetDateTime.now()
        val params: MutableMap<String, String> = HashMap()

        if(finish){
            params["endedOn"] = time.toString()

            FlurryAgent.endTimedEvent("trimProcess", params)
        }else{
            params["usedID"] = getUserName()
            params["startedOn"] = time.toString()

            FlurryAgent.logEvent("trimProcess", params, true)
        }
    }
}
