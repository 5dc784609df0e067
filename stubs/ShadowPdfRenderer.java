// Stand-in for the host's PDF renderer: android.graphics.pdf.PdfRenderer has no native side under Robolectric.
// Registered for every test run in src/test/resources/robolectric.properties. It reads the page count and each page's
// MediaBox from the PDF file itself and renders a page as a blank white bitmap.

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Page sizes are read once at construction into a list by page number, which each page shadow
 * looks up through its renderer.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

	private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-.\\d]+)\\s+([-.\\d]+)\\s+([-.\\d]+)\\s+([-.\\d]+)\\s*\\]");

	@RealObject private PdfRenderer realRenderer;
	private ParcelFileDescriptor input;
	private final List<int[]> sizes = new ArrayList<>();

	protected void __constructor__(ParcelFileDescriptor input) throws IOException {
		this.input = input;
		// The stream shares the descriptor, so it is not closed here: close() closes the descriptor.
		String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
		if (!pdf.startsWith("%PDF-")) {
			throw new IOException("file not in PDF format or corrupted");
		}
		Matcher inherited = MEDIA_BOX.matcher(pdf);
		int[] fallback = inherited.find() ? size(inherited) : null;
		Matcher object = OBJECT.matcher(pdf);
		while (object.find()) {
			if (PAGE.matcher(object.group(1)).find()) {
				Matcher box = MEDIA_BOX.matcher(object.group(1));
				sizes.add(box.find() ? size(box) : fallback);
			}
		}
	}

	protected void __constructor__(ParcelFileDescriptor input, LoadParams params) throws IOException {
		__constructor__(input);
	}

	private static int[] size(Matcher box) {
		return new int[] {
				(int) (Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1))),
				(int) (Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2)))};
	}

	@Implementation
	protected int getPageCount() {
		return sizes.size();
	}

	@Implementation
	protected PdfRenderer.Page openPage(int index) {
		// Allows several pages open at once, where the platform throws IllegalStateException until
		// the open page is closed.
		return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
				ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
	}

	@Implementation
	protected void close() throws IOException {
		input.close();
	}

	@Implements(PdfRenderer.Page.class)
	public static class ShadowPage {

		private int[] size;

		protected void __constructor__(PdfRenderer renderer, int index) {
			this.size = ((ShadowPdfRenderer) Shadow.extract(renderer)).sizes.get(index);
		}

		@Implementation
		protected int getWidth() {
			return size[0];
		}

		@Implementation
		protected int getHeight() {
			return size[1];
		}

		@Implementation
		protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
			// Fills the bitmap white only, ignoring clip, transform and mode, where the platform
			// draws the page content.
			destination.eraseColor(Color.WHITE);
		}

		@Implementation
		protected void close() {
		}
	}
}
