/*
 * Acts as the global uncaught-exception handler, turning a crash into a text report and showing it
 * on ErrorInfoActivity before ending the process. install saves the previous default handler and
 * puts this object in its place, so only crashes after that call are caught. On a crash,
 * reportError builds the report from a header line, version JSON and stack trace, then hands it to
 * CrashReportThread, which starts the activity. uncaughtException then waits and kills the
 * process.
 */
package app.util2

import android.content.Intent
import android.os.Looper
import android.os.Process
import com.fennovel.kmwnl.home.ErrorInfoActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.GsonUtils
import java.io.PrintWriter
import java.io.StringWriter

object CrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Holds the handler in place before install; it is called only when reportError returns false.
     */
    @JvmField
    var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun stackTraceToString(e: Throwable): String {
        val writer = StringWriter()
        val printer = PrintWriter(writer)
        e.printStackTrace(printer)
        printer.close()
        return writer.toString()
    }


    /**
     * Returns the version name and code as a JSON object, or "" if reading or serializing fails,
     * so a report can still be built.
     */
    fun getVersionJson(): String {
        return try {
            val params = HashMap<String, Any>()
            params.put("versionName", AppUtils.getAppVersionName())
            params.put("versionCode", AppUtils.getAppVersionCode())
            GsonUtils.toJson(params)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns false only for a null error; otherwise it starts the report thread and returns true
     * without waiting for it.
     */
    fun reportError(error: Throwable?): Boolean {
        if (error == null) {
            return false
        }

        val json = getVersionJson()
        val stack = stackTraceToString(error)
        val sb = StringBuffer()
        sb.append("抱歉，程序发生了异常，请将此界面截图给开发人员\n")
        sb.append(json).append("\n")
        sb.append(stack)

        CrashReportThread(sb).start()

        return true
    }

    fun install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    // Opens the error screen from a thread that runs its own Looper
    class CrashReportThread(@JvmField val buffer: StringBuffer) : Thread() {
        override fun run() {
            // Prepares a Looper for this new thread; the loop call at the end blocks, keeping the
            // thread running until the process is killed.
            Looper.prepare()
            val sendIntent = Intent(Utils.getApp(), ErrorInfoActivity::class.java)
            sendIntent.putExtra("error", buffer.toString())
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an Activity.
            sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            Utils.getApp().startActivity(sendIntent)
            Looper.loop()
        }

    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Delegates to the previous handler only when nothing was reported; a reported crash, or a
        // missing previous handler, takes the sleep-and-kill branch.
        if (!reportError(e) && defaultHandler != null) {
            defaultHandler!!.uncaughtException(t, e)
        } else {
            // Leaves time for the error screen to start, then ends the process
            try {
                Thread.sleep(2000)
            } catch (ignored: InterruptedException) {
            } finally {
                Process.killProcess(Process.myPid())
                System.exit(1)
            }
        }
    }
}
