/*
 * Receives whether a downloaded image is a GIF, and its pixel width and height, from getIsGifWH.
 */
package hzy.app.networklibrary.util.image

interface GifCallBack {
    fun gifCallback(isGif: Boolean, width: Int, height: Int)
}
