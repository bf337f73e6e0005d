package theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.resources.MaterialAttributes;

public class ThemeColors {

	@ColorInt
	public static int withAlpha(@ColorInt int color,
			@IntRange(from = 0, to = 255) int alpha) {
		// This scales the existing alpha rather than replacing it. Alpha 200 with 128 gives 200 *
		// 128 / 255 = 100, truncated.
		return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
	}

	@ColorInt
	@SuppressWarnings("SameParameterValue")
	public static int resolveThemeAttr(Context context, int attr, int fallbackColor) {
		TypedValue result = MaterialAttributes.resolve(context, attr);
		// The raw data is returned whatever the attribute's type. The fallback is used only when
		// the attribute doesn't resolve.
		return result != null ? result.data : fallbackColor;
	}

	@ColorInt
	public static int resolveColorByName(Context context, @AttrRes int attr, String fallbackColor) {
		return MaterialAttributes.resolveOrThrow(context, attr, fallbackColor);
	}

	@ColorInt
	public static int resolveViewColor(View view, @AttrRes int attr) {
		return MaterialAttributes.resolveOrThrow(view, attr);
	}

	/**
	 * Resolve a color from the context of the given view.
	 */
	@ColorInt
	public static int resolveViewAttr(View view, @AttrRes int attr, int fallbackColor) {
		return resolveThemeAttr(view.getContext(), attr, fallbackColor);
	}

	/**
	 * Blends a color over a background color. This takes into account the alpha
	 * channels of both colors. The returned color is not necessarily opaque
	 * ({@code Color.alpha(color)} is not necessarily 0xff).
	 * @param background ARGB background
	 * @param foreground ARGB foreground
	 */
	@ColorInt
	public static int blendColors(@ColorInt int background, @ColorInt int foreground) {
		// The arguments are swapped here because compositeColors takes the foreground first.
		return ColorUtils.compositeColors(foreground, background);
	}

	/**
	 * Blends the foreground, with its alpha scaled by the given ratio, over the
	 * background color.
	 *
	 * @param background      The background color.
	 * @param foreground      The foreground color.
	 * @param foregroundRatio Factor applied to the alpha of the foreground.
	 * @return The ARGB composited color.
	 */
	@ColorInt
	public static int blendWithAlpha(@ColorInt int background,
			@ColorInt int foreground,
			@FloatRange(from = 0f, to = 1f) float foregroundRatio) {
		// A ratio of 0.5 on alpha 255 gives round(127.5) = 128 before compositing.
		return blendColors(background, ColorUtils.setAlphaComponent(foreground,
				Math.round(Color.alpha(foreground) * foregroundRatio)));
	}

	/**
	 * Similar to {@link #blendWithAlpha(int, int, float)} but resolves the
	 * background and foreground colors from the given attributes in the
	 * context of {@code view}.
	 */
	@ColorInt
	public static int blendViewColors(View view,
			@AttrRes int backgroundAttr,
			@AttrRes int foregroundAttr,
			@FloatRange(from = 0f, to = 1f) float foregroundRatio) {
		int background = resolveViewColor(view, backgroundAttr);
		int foreground = resolveViewColor(view, foregroundAttr);
		// Both colors are resolved in the view's context, so they follow the theme that applies to
		// that view.
		return blendWithAlpha(background, foreground, foregroundRatio);
	}
}
