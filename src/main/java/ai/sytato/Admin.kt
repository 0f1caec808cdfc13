/*
 * Displays the stored account state from MainModel in editable text fields. The view model is
 * obtained in onCreate, and its values are copied into the fields in onStart, so they are read
 * again each time the screen becomes visible.
 */
package ai.sytato

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

class Admin : AppCompatActivity() {
    private lateinit var mainViewModel: MainModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin)
        // A ViewModelProvider scoped to this activity returns the same MainModel across
        // configuration changes, and onStart depends on this lateinit field being set first.
        mainViewModel = ViewModelProvider(this).get(MainModel::class.java)
    }

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        return super.onCreateView(parent, name, context, attrs)
    }

    /**
     * Runs after onCreate, so mainViewModel is already set, and any edits made to the fields are
     * overwritten here.
     */
    override fun onStart() {
        super.onStart()
        val username: EditText = findViewById<EditText>(R.id.admin_username)
        val tokenString: EditText = findViewById<EditText>(R.id.admin_token_string)
        val registred: EditText = findViewById<EditText>(R.id.admin_registered)
        val agreementSigned: EditText = findViewById<EditText>(R.id.admin_agreed)
        username.setText(mainViewModel.username())
        tokenString.setText(mainViewModel.getToken())
        registred.setText(mainViewModel.isRegistered().toString())
        val agreementSignedModel = mainViewModel.initialState().agreementSigned
        agreementSigned.setText(agreementSignedModel.toString())
    }


}
