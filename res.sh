# Packages the resources at the ids of R.java; $1: the Maven repository.
set -e
r=src/main/java/com/jaltevan/worldclockapp/R.java
g=target/res
c=target/test-classes/com/android/tools
mkdir -p $g/values $g/drawable $g/raw $c
awk 'BEGIN{print "<resources>"} / class /{t=$5} / = 0x/{sub(";", "", $6); print "<public type=\"" t "\" name=\"" $4 "\" id=\"" $6 "\"/>"}
  END{print "</resources>"}' $r > $g/values/public.xml
npm install --ignore-scripts --legacy-peer-deps --no-package-lock
find node_modules -name '*.png' -o -name '*.ttf' | while read f; do
  n=$(echo "${f%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  t=drawable; case $f in *.ttf) t=raw;; esac
  if grep -q " $n = " $r; then cp "$f" $g/$t/$n.${f##*.}; fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $g \
  -I $1/org/robolectric/android-all/$2/android-all-$2.jar -F target/app.ap_
unzip -oq $1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar classes.jar -d target/monitor
echo android_resource_apk=$PWD/target/app.ap_ > $c/test_config.properties
