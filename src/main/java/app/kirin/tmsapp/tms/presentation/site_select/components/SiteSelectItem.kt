/*
 * Draws one site as a tappable rounded card for the site-selection screen, with its code above its
 * name and both tinted green once the site has a finish time. Tapping anywhere on the card calls
 * the caller's callback, and the preview renders a sample SiteUi inside MyTheme.
 */
package app.kirin.tmsapp.tms.presentation.site_select.components

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import app.kirin.tmsapp.tms.presentation.models.SiteUi

@Composable
fun SiteSelectItem(
	siteUi: SiteUi,
	onSiteClick: () -> Unit,
	modifier: Modifier = Modifier
) {
	Box() {
		// The caller's modifier goes on this Column, not on the outer Box. Clip comes before
		// background so the fill gets rounded corners, and the click handler comes before padding
		// so the padded area is tappable too.
		Column(
			modifier = modifier
				.fillMaxWidth()
				.clip(RoundedCornerShape(15.dp))
				.background(MaterialTheme.colorScheme.surface)
				.combinedClickable(
					onClick = { onSiteClick() }
				)
				.padding(16.dp),
			verticalArrangement = Arrangement.spacedBy(4.dp),
			horizontalAlignment = Alignment.Start
		) {
			// Finished sites are highlighted in green
			Text(
				siteUi.code,
				color = if (siteUi.finishedAt.isBlank()) Color.White else Color.Green,
				fontSize = 24.sp,
				lineHeight = 24.sp
			)
			// Uses the same blank check as the code above, so a blank finishedAt, including one of
			// only whitespace, keeps the name white.
			Text(
				siteUi.name,
				color = if (siteUi.finishedAt.isBlank()) Color.White else Color.Green,
				fontSize = 30.sp,
				lineHeight = 36.sp
			)
		}
	}
}

@Preview
@Composable
private fun SiteSelectItemPreview() {
	MyTheme() {
		SiteSelectItem(
			siteUi = SiteUi(
				"1",
				"aaaaaaaaaaaa",
				"This is a test Site model name",
				"AD10500001"
			),
			onSiteClick = { }
		)
	}
}
