/*
 * Tests that BaseDescription renders strings, numbers, arrays and lists, that SuiteMethodRunner
 * accepts only a static suite(), that PublicClassValidator reports a non-public test class, and
 * that FlowBuilderKt.flow emits what its block emits. The Robolectric tests check three things:
 * TaskBuilder.createTask appends its builder, with the given options, to the shared TaskRegistry;
 * ImageMatrixProperty lets an ObjectAnimator drive an ImageView's matrix to its end value; and
 * ToastUtils.show shows a TextView toast once Utils.app is set.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.graphics.Matrix
import android.widget.ImageView
import android.widget.TextView
import junit.framework.TestCase
import junit.framework.TestSuite
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.junit.runners.model.TestClass
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import kotlin.coroutines.Continuation

class HelperLibraryTest {
    /**
     * Gathers every character and text the base class appends into out, so a test can read back
     * exactly what was written.
     */
    private class StringDescription : BaseDescription() {
        val out = StringBuilder()
        override fun appendChar(c: Char) { out.append(c) }
        override fun appendText(text: String) { out.append(text) }
    }

    private fun describe(block: StringDescription.() -> Unit) = StringDescription().apply(block).out.toString()

    @Test
    fun baseDescriptionFormatsValues() {
        // A string comes back in double quotes, with tab, double quote and newline written as
        // backslash escapes.
        assertEquals("\"a\\tb\\\"c\\n\"", describe { appendValue("a\tb\"c\n") })
        // Numbers go in angle brackets, with a suffix for Short (s), Long (L) and Float (F) but
        // none for Int; null is written bare.
        assertEquals("<5s><6L><1.5F><7>null", describe {
            appendValue(5.toShort()); appendValue(6L); appendValue(1.5f); appendValue(7); appendValue(null)
        })
        // Arrays, primitive or not, are bracketed, with each element formatted as a value and ", "
        // between; an empty array gives [].
        assertEquals("[<1>, <2>][\"x\", <3L>][]", describe {
            appendValue(intArrayOf(1, 2)); appendValue(arrayOf("x", 3L)); appendValue(IntArray(0))
        })
        val items = listOf(SelfDescribing { it.appendPlainText("one") }, SelfDescribing { it.appendPlainText("two") })
        assertEquals("{one; two}", describe { appendDescriptionList("{", "; ", "}", items) })
    }

    class Pass : TestCase("testOk") {
        fun testOk() {}

        companion object {
            @JvmStatic
            fun suite(): junit.framework.Test = TestSuite(Pass::class.java)
        }
    }

    class NotStatic {
        fun suite(): junit.framework.Test = TestSuite()
    }

    @Test
    fun suiteMethodRunnerRunsStaticSuiteOnly() {
        val runner = SuiteMethodRunner(Pass::class.java)
        assertEquals(1, runner.testCount())
        assertTrue(JUnitCore().run(runner).wasSuccessful())
        // The constructor itself throws when suite() is an instance method.
        val error = runCatching { SuiteMethodRunner(NotStatic::class.java) }.exceptionOrNull()
        assertEquals(NotStatic::class.java.name + ".suite() must be static", error!!.message)
    }

    private class Hidden

    @Test
    fun publicClassValidatorNamesNonPublicClass() {
        assertTrue(PublicClassValidator().validateTestClass(TestClass(Pass::class.java)).isEmpty())
        val errors = PublicClassValidator().validateTestClass(TestClass(Hidden::class.java))
        assertEquals("The class " + Hidden::class.java.name + " is not public.", errors.single().message)
    }

    @Test
    fun flowEmitsWhatItsBlockEmits() {
        val block: suspend FlowCollector<Int>.() -> Unit = { emit(1); emit(2) }
        // On the JVM a suspend extension lambda takes its receiver plus a Continuation, so the
        // cast passes the block in the shape flow's compiled signature expects.
        @Suppress("UNCHECKED_CAST")
        val flow = FlowBuilderKt.flow<Int>(block as (FlowCollector<Int>, Continuation<Unit>) -> Any?)
        assertEquals(listOf(1, 2), runBlocking { flow.toList() })
    }

}

@RunWith(RobolectricTestRunner::class)
class AndroidHelperLibraryTest {
    @Test
    fun createTaskRegistersBuilderWithOptions() {
        // TaskRegistry is shared across tests, so the new builder is looked for at the size
        // recorded beforehand, not at index 0.
        val before = TaskRegistry.getTasks().size
        val builder = TaskBuilder.createTask(RuntimeEnvironment.getApplication(), "k", 5L, "text", "tag", arrayOf("a", "b"))
        assertSame(builder, TaskRegistry.getTasks()[before])
        with(builder.options) {
            assertEquals("k", key); assertEquals(5L, delay); assertEquals("text", text)
            assertEquals(listOf("tag"), tags.toList()); assertEquals(listOf("a", "b"), items.toList())
        }
    }

    @Test
    fun imageMatrixPropertyAnimatesMatrix() {
        val view = ImageView(RuntimeEnvironment.getApplication())
        // ImageView applies a set image matrix only under ScaleType.MATRIX; the drawable and the
        // layout give it something to configure.
        view.scaleType = ImageView.ScaleType.MATRIX
        view.setImageDrawable(android.graphics.drawable.GradientDrawable().apply { setSize(10, 10) })
        view.layout(0, 0, 100, 100)
        val end = Matrix().apply { setTranslate(10f, 20f) }
        // Moves each of the nine values linearly: identity to translate(10, 20) at f = 0.5 gives a
        // y translation of 0 + (20 - 0) * 0.5 = 10.
        val evaluator = TypeEvaluator<Matrix> { f, a, b ->
            val va = FloatArray(9).also(a::getValues); val vb = FloatArray(9).also(b::getValues)
            Matrix().apply { setValues(FloatArray(9) { va[it] + (vb[it] - va[it]) * f }) }
        }
        ObjectAnimator.ofObject(view, ImageMatrixProperty(), evaluator, Matrix(), end).setDuration(100).start()
        // Advancing 200 ms, twice the duration, lets the animation finish, so the property must
        // read back end.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(end, ImageMatrixProperty().get(view))
    }

    @Test
    fun toastShowsFactoryTextView() {
        Utils.app = RuntimeEnvironment.getApplication()
        ToastUtils.show("hello")
        // The toast's view is expected to be a TextView carrying the text and the platform's
        // message id.
        val view = ShadowToast.getLatestToast().view as TextView
        assertEquals("hello", view.text.toString())
        assertEquals(android.R.id.message, view.id)
    }
}
