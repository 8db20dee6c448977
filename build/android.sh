#!/bin/bash
# Build step run by Maven in generate-sources: unpacks the AARs, makes R and the
# resource table with aapt, generates AIDL interfaces, and writes Robolectric's config.
set -e
base="$1"; target="$2"
aars="$target/aars"; unpacked="$target/aar-unpacked"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/generated-sources/aidl" "$unpacked"
res_args=(); packages="com.veldania.souyue.live"
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir="$unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$packages"
for f in $(cd "$base/src/main/aidl" 2>/dev/null && find . -name '*.aidl'); do
  aidl -I"$base/src/main/aidl" -o"$target/generated-sources/aidl" "$base/src/main/aidl/$f"
done
cfg="$target/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.veldania.souyue
CFG
