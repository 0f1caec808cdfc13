/*
 * Converts between PyTorch tensors, fixed arrays of ten points or Jacobians, and Android bitmaps,
 * and adds elementwise point arithmetic. Point and Jacobian arrays always come back with ten
 * slots, with unused ones zeroed, so inputs must hold at most ten entries. Images move as planar
 * RGB: all red values first, then green, then blue, each scaled to 0–1.
 */
package ai.sytato.service.math

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import org.pytorch.Tensor

fun subtractPoints(a: Array<Point>, b: Array<Point>): Array<Point> {
    val r = Array(10) { Point(0.0f, 0.0f) }
    for (i in a.indices) r[i] = Point(a[i].x - b[i].x, a[i].y - b[i].y)
    return r
}

fun addPoints(a: Array<Point>, b: Array<Point>): Array<Point> {
    val r = Array(10) { Point(0.0f, 0.0f) }
    for (i in a.indices) r[i] = Point(a[i].x + b[i].x, a[i].y + b[i].y)
    return r
}

fun scalePoints(a: Array<Point>, k: Float): Array<Point> {
    val r = Array(10) { Point(0.0f, 0.0f) }
    for (i in a.indices) r[i] = Point(a[i].x * k, a[i].y * k)
    return r
}

fun unpackJacobianTensor(tensor: Tensor): Array<PointJacobian> {
    val d = tensor.dataAsFloatArray
    val ps = Array(10) { PointJacobian(0.0f, 0.0f, 0.0f, 0.0f) }
    // Each run of four floats fills the next slot: floats 0–3 make slot 0 and floats 4–7 make slot
    // 1, so a 40-float tensor fills all ten slots.
    for ((j, i) in (0 until d.size step 4).withIndex()) ps[j] = PointJacobian(d[i], d[i+1], d[i+2], d[i+3])
    return ps
}

fun unpackPointTensor(tensor: Tensor): Array<Point> {
    val d = tensor.dataAsFloatArray
    val ps = Array(10) { Point(0.0f, 0.0f) }
    for ((j, i) in (0 until d.size step 2).withIndex()) ps[j] = Point(d[i], d[i+1])
    return ps
}

fun jacobiansToTensor(jacobianArray: Array<PointJacobian>, shape: LongArray) : Tensor {
    val l = mutableListOf<Float>()
    // Forty zeros give four floats for each of ten Jacobians. Slots past the input stay zero, so
    // the blob always has 40 elements.
    for (i in 0 until 40) l.add(0.0f)
    for (i in jacobianArray.indices) {
        val f = jacobianArray[i].flatten()
        l[i * 4] = f[0]
        l[i * 4 + 1] = f[1]
        l[i * 4 + 2] = f[2]
        l[i * 4 + 3] = f[3]
    }
    return Tensor.fromBlob(l.toFloatArray(), shape)
}

fun pointsArrayToTensor(pointArray: Array<Point>, shape: LongArray) : Tensor {
    val l = mutableListOf<Float>()
    for (i in 0 until 20) l.add(0.0f)
    for (i in pointArray.indices) {
        l[i * 2] = pointArray[i].x
        l[i * 2 + 1] = pointArray[i].y
    }
    return Tensor.fromBlob(l.toFloatArray(), shape)
}

fun tensorDataToBitmap(tensor: Tensor, width: Int, height: Int): Bitmap {
    var pixels = Array(width * height) { Color.TRANSPARENT }
    val dataAsFloatArray = tensor.dataAsFloatArray
    for (i in pixels.indices) {
        // Channel planes are width*height apart. For a 2×2 image, pixel 1 reads red at index 1,
        // green at 5 and blue at 9.
        pixels[i] = Color.valueOf(dataAsFloatArray[i],
                                  dataAsFloatArray[i + width * height],
                                  dataAsFloatArray[i + width * 2 * height]).toArgb()
    }
    return Bitmap.createBitmap(pixels.toIntArray(), width, height, Bitmap.Config.ARGB_8888)
}

fun bitmapToTensor(bitmap: Bitmap, width: Int, height: Int): Tensor {
    val floatsR = FloatArray(width * height)
    val floatsG = FloatArray(width * height)
    val floatsB = FloatArray(width * height)
    var i = 0
    for (y in 0 until bitmap.height) {
        for (x in 0 until bitmap.width) {
            val px = bitmap.getPixel(x, y)
            floatsR[i] = Color.red(px) / 255.0f
            floatsG[i] = Color.green(px) / 255.0f
            floatsB[i] = Color.blue(px) / 255.0f
            i++
        }
    }
    // The shape is fixed at 1×3×256×256, so width, height and the bitmap's own size must all be
    // 256.
    return Tensor.fromBlob(floatsR + floatsG + floatsB, longArrayOf(1L, 3L, 256L, 256L))
}

fun Bitmap.flip(x: Float, y: Float, cx: Float, cy: Float): Bitmap {
    // Scaling by -1 on an axis about (cx, cy) mirrors the image. The true flag filters the
    // resampling.
    val matrix = Matrix().apply { postScale(x, y, cx, cy) }
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
