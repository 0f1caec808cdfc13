/*
 * Acts as the screen's view model, mostly passing calls straight to ApplicationRepository. The
 * stateful parts are startProcessing, which sets the processing flag before creating a record and
 * reporting its inputs, and finishProcess, which stores the outcome and clears that flag;
 * MainActivity reads the flag on launch to decide whether to resume. deleteHistoryItem removes a
 * record and then deletes the source image and driving video, in the database and on disk, only
 * when no other record still uses them. Registration happens lazily, in agreementSigned or
 * getToken.
 */
package ai.sytato

import ai.sytato.data.ApplicationState

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import java.io.File

class MainModel (application: Application) : AndroidViewModel(application) {

    private val TAG = "sytato: MainModel"
    //ViewModel only interacts with the repository
    private var repository = ApplicationRepository(application)
    // LiveData gets the state from the repository
    val state: LiveData<ApplicationState>
        get() = repository.getState()


    fun initState() = repository.setInitState()
    fun initialState() = repository.getInitState()

    fun agreementSigned(){
        repository.updateState(ApplicationRepository.TUTORIAL_READ_STATE, true)
        // Registration runs at most once, skipped when the repository already reports the user as
        // registered.
        if(!repository.isRegistered()) {
            repository.register()
        }
    }

    /**
     * The flag is set before the record exists, so a launch during this call already sees
     * processing as true. A null thumbnail is stored as the text "null", since toString on a null
     * receiver returns it.
     */
    fun startProcessing(sourceUri: Uri, drivingVideoUri: Uri, drivingVideoThumbUri: Uri?): Long{
        repository.updateState(ApplicationRepository.PROCESSING_STATE, true)
        val processId = repository.createProcessRecord(
            sourceUri.toString(),
            drivingVideoUri.toString(),
            drivingVideoThumbUri.toString(),
        )
        repository.sourceImageReporting(processId)
        repository.drivingVideoReporting(processId)
        // The returned id is what ProcessActivity receives as process_id.
        return processId
    }
    fun finishProcess(canceled: Boolean, recordId: Long, progressPercentage: Int){
        repository.finishProcess(canceled, recordId, progressPercentage)
        // Clearing the flag after storing the result keeps MainActivity from resuming a finished
        // run.
        updateProcessingState(false)
    }

    fun updateProcessingState(processing: Boolean){
        repository.updateState(ApplicationRepository.PROCESSING_STATE, processing)
    }

    /**
     * An unregistered caller gets null and starts registration, so a later call is needed to get a
     * token.
     */
    fun getToken(): String?{
        if(repository.isRegistered()){
            return repository.getToken()
        }else{
            repository.register()
            return  null
        }
    }

    fun processById(processId: Long) = repository.processById(processId)

    fun completionViewed(processId: Long) = repository.completionViewed( processId)

    fun deleteHistoryItem(processId: Long){
       // Read before the delete so the media ids are still available afterwards.
       val process = processById(processId)
        repository.deleteHistoryItem(processId)
        // Counts are taken after the record is gone: if two records share an image, deleting one
        // leaves a count of 1 and the file stays; deleting the second gives 0 and removes it.
        val sourceImageRefCount = repository.sourceImageUsage(process.sourceImageId)
        val drivingVideoUsage = repository.drivingVideoUsage(process.drivingVidId)
        if(sourceImageRefCount == 0){
            val sourceImageUri = repository.getSourceImageUri(process.sourceImageId)
            repository.deleteSourceImage(process.sourceImageId)
            // The URI is turned into a file path so the stored media file is removed along with
            // its row.
            val imageFile =  File(Uri.parse(sourceImageUri).path)
            if(imageFile.exists()) imageFile.delete()
        }

        if(drivingVideoUsage == 0) {
            val drivingVidUri = repository.getDrivingVidUri(process.drivingVidId)
            repository.deleteDrivingVideo(process.drivingVidId)
            val video = File(Uri.parse(drivingVidUri).path)
            if (video.exists()) video.delete()
        }
        // The output video belongs to this record alone, so it is always removed when present.
        val output = File(Uri.parse(process.outputVidPath).path)
        if(output.exists()) output.delete()
    }

    fun lastProcessed() = repository.lastProcess()

    fun getSourceImageUri(id: Long) = repository.getSourceImageUri(id)

    fun getDrivingVidUri(id: Long) = repository.getDrivingVidUri(id)

    fun getDrivingVidThumbUri(id: Long) = repository.getDrivingThumbVidUri(id)

    fun processHistory() = repository.processHistory()

    fun processHistoryCount() = repository.historyCount()

    fun DBValidationAndCleanUp() = repository.DBValidationsAndCleanup()

    fun isSytaToServiceRunning() = repository.isSytaToServiceRunning()

    fun uiReporting(activity: String, screen: String, action: String) = repository.uiReporting(activity, screen, action)

    fun shareReporting(medium: String)=  repository.shareReporting(medium)

    /**
     * Called with no argument, finish defaults to false.
     */
    fun trimProcess(finish: Boolean = false) = repository.trimProcess(finish)

    fun adReporting(viewed: Boolean) = repository.adReporting(viewed)

   fun isRegistered() = repository.isRegistered()

   fun username() = repository.getUserName()
}
