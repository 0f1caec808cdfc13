#!/usr/bin/env bash
# Links the app's resources with every AAR's (Debian's aapt2, against Debian's framework-res.apk):
# the R classes go to target/generated-sources/r, the resource apk and the config Robolectric reads to target/.
set -euo pipefail
base=$1
out=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/res-zips" "$out/generated-sources/r"
mkdir -p "$out/res-zips" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
extra=()
for aar in "$out"/aars/*/; do
  name=$(basename "$aar")
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # The committed androidx.cardview and androidx.lifecycle.ktx R classes stay as they are.
  case "$pkg" in androidx.cardview|androidx.lifecycle.ktx) ;; *) extra+=(--extra-packages "$pkg") ;; esac
  if [ -d "$aar/res" ]; then aapt2 compile --dir "$aar/res" -o "$out/res-zips/$name.zip"; fi
done
aapt2 compile --dir "$base/src/main/res" -o "$out/app-res.zip"
# Their ids keep their numbers: one stable id line for each of their fields (styles take dots).
awk '/static final class/ { type = $5 }
     /static final int [A-Za-z_0-9]+ = 0x7f/ { name = $5; if (type == "style") gsub("_", ".", name); print "ai.sytato:" type "/" name " = " $7 }' \
  "$base/src/main/java/androidx/cardview/R.java" "$base/src/main/java/androidx/lifecycle/ktx/R.java" | tr -d ';' > "$out/stable-ids.txt"
libs=()
for zip in "$out"/res-zips/*.zip; do libs+=(-R "$zip"); done
# The app's own resources overlay the libraries' last, so that its values win.
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt2 link -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" -o "$out/resources.apk" \
  --java "$out/generated-sources/r" --auto-add-overlay --stable-ids "$out/stable-ids.txt" "${extra[@]}" "${assets[@]}" \
  "${libs[@]}" -R "$out/app-res.zip"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=ai.sytato
PROPS
