/*
 * Tracks the current log file in a folder, creates numbered files and renames files in place. The
 * first file is made during construction, so the folder must already exist then.
 */
package logfiles

import common.PortHolder
import java.io.File

/**
 * The log files in [folder]: once [threshold] events reach the current file it is set aside and a new one begun.
 */
class FileRotator(@JvmField val folder: File, @JvmField val threshold: Int) {
    /**
     * Declared before currentFile, so it is already 0 when construction calls newFile and the
     * first file is log_0.
     */
    private var nextNumber = 0

    @JvmField
    var currentFile: File? = newFile()

    /**
     * A PortHolder whose delegate is the RotationListener to tell.
     */
    @JvmField
    var listener: PortHolder? = null

    /**
     * Renames [file] to [newName] in the same folder; true when that worked.
     */
    fun rename(file: File, newName: String): Boolean {
        return file.renameTo(File(file.parentFile, newName))
    }

    /**
     * Creates the next empty log file, "log_" and a number that grows, and returns it.
     */
    fun newFile(): File {
        var file: File
        do {
            // A taken name makes createNewFile give false and the loop try the next number, e.g.
            // with log_0 present the result is log_1.
            file = File(folder, "log_" + nextNumber++)
        } while (!file.createNewFile())
        return file
    }
}
