// Stand-in for the host's PDF renderer: android.graphics.pdf.PdfDocument has no native side under Robolectric.
// Registered for every test run in src/test/resources/robolectric.properties. Each page's canvas draws into a bitmap
// of the page's size; writeTo writes a PDF with one image page per finished page. The real PdfDocument code keeps its
// own checks (finishPage, writeTo, close); only the native parts and startPage are replaced here.

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

	@RealObject private PdfDocument realDocument;
	private final List<Bitmap> finished = new ArrayList<>();
	private Bitmap current;

	@Implementation
	protected long nativeCreateDocument() {
		// Returns a fixed handle of 1 and creates nothing, unlike the platform, whose native call
		// creates a real document.
		return 1;
	}

	@Implementation
	protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
		// Repeats the real startPage checks for a closed document and an unfinished page, but not
		// its null check. A null pageInfo therefore fails here with a NullPointerException instead
		// of the platform's IllegalArgumentException.
		ReflectionHelpers.callInstanceMethod(realDocument, "throwIfClosed");
		ReflectionHelpers.callInstanceMethod(realDocument, "throwIfCurrentPageNotFinished");
		current = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
		current.eraseColor(Color.WHITE);
		PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
				ClassParameter.from(Canvas.class, new Canvas(current)), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
		ReflectionHelpers.setField(realDocument, "mCurrentPage", page);
		return page;
	}

	@Implementation
	protected void nativeFinishPage(long document) {
		finished.add(current);
	}

	@Implementation
	protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		List<Integer> offsets = new ArrayList<>();
		write(pdf, "%PDF-1.4\n");
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < finished.size(); i++) {
			kids.append(3 + 3 * i).append(" 0 R ");
		}
		object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
		object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + finished.size() + " >>");
		for (int i = 0; i < finished.size(); i++) {
			Bitmap bitmap = finished.get(i);
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Contents " + (4 + 3 * i)
					+ " 0 R /Resources << /XObject << /Im0 " + (5 + 3 * i) + " 0 R >> >> >>");
			stream(pdf, offsets, "", ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q\n").getBytes(StandardCharsets.US_ASCII));
			stream(pdf, offsets, "/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
					+ " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode ", rgb(bitmap));
		}
		int xref = pdf.size();
		write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
		for (int offset : offsets) {
			write(pdf, String.format("%010d 00000 n \n", offset));
		}
		write(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		pdf.writeTo(out);
	}

	private static byte[] rgb(Bitmap bitmap) throws IOException {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(bytes)) {
			for (int pixel : pixels) {
				deflater.write(pixel >> 16);
				deflater.write(pixel >> 8);
				deflater.write(pixel);
			}
		}
		return bytes.toByteArray();
	}

	private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
		offsets.add(pdf.size());
		write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
	}

	private static void stream(ByteArrayOutputStream pdf, List<Integer> offsets, String dictionary, byte[] data) throws IOException {
		offsets.add(pdf.size());
		write(pdf, offsets.size() + " 0 obj\n<< " + dictionary + "/Length " + data.length + " >>\nstream\n");
		pdf.write(data);
		write(pdf, "\nendstream\nendobj\n");
	}

	private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
		pdf.write(text.getBytes(StandardCharsets.US_ASCII));
	}
}
