/*
 * Holds a fixed greeting string for the chat library.
 */
package hzy.app.chatlibrary

object ChatConstant {
    const val dazhaohuMsg = "你好呀，很高兴认识你~"
}
