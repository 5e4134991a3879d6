package dravadex.hzy.app

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer
import kotlin.concurrent.thread
import kotlin.system.exitProcess

/**
 * Starts the backend stand-in and the app under Robolectric, prints the first screen, then reads commands:
 * dump, click <id or text>, longclick <id or text>, swipe <id or text>, type <id> <text>, back,
 * start <activity class>, shot <file.png>, wait [ms], quit. The app's clock follows the wall clock.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val backend = BackendServer.start()
        System.setProperty("app.server", "127.0.0.1:${backend.port}")
        println("backend stand-in at http://127.0.0.1:${backend.port}/")
        val result = JUnitCore.runClasses(StartAppDriver::class.java)
        result.failures.forEach { println(it.trace) }
        backend.shutdown()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppDriver {
    @Test
    fun run() {
        val app = AppHarness()
        app.wallClock = true
        app.launch()
        print(app.dump())
        // The app lives on (pushes, timers) while the next line is awaited.
        val lines = java.util.concurrent.LinkedBlockingQueue<String>()
        thread(isDaemon = true) {
            val input = System.`in`.bufferedReader()
            do {
                val line = input.readLine()
                lines.put(line ?: "quit")
            } while (line != null)
        }
        while (true) {
            print("> ")
            System.out.flush()
            var next = lines.poll()
            while (next == null) {
                app.settle(100)
                next = lines.poll()
            }
            val line = next.trim()
            val cmd = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "").trim()
            when (cmd) {
                "" -> {}
                "dump" -> print(app.dump())
                "click" -> println(if (app.click(arg)) "clicked $arg" else "no clickable view: $arg")
                "longclick" -> println(if (app.longClick(arg)) "long-clicked $arg" else "no long-clickable view: $arg")
                "swipe" -> println(if (app.swipe(arg)) "swiped $arg" else "no view: $arg")
                "start" -> println(if (app.startActivity(arg)) "started $arg" else "no declared activity: $arg")
                "type" -> println(if (app.type(arg.substringBefore(' '), arg.substringAfter(' ', ""))) "typed" else "no edit field: ${arg.substringBefore(' ')}")
                "back" -> { app.back(); println("back") }
                "shot" -> { app.shot(arg.ifEmpty { "screen.png" }); println("saved ${arg.ifEmpty { "screen.png" }}") }
                "wait" -> { app.settle(arg.toLongOrNull() ?: 1500); println("waited") }
                "quit", "exit" -> return
                else -> println("commands: dump | click <id or text> | longclick <id or text> | swipe <id or text> | type <id> <text> | back | start <activity class> | shot <file.png> | wait [ms] | quit")
            }
        }
    }
}
