/*
 * Describes a source file by its path and a Position within it.
 */
package app.location

interface SourceFile {

    val filePath: String

    val position: Position

}
